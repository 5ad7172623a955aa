/*
 * Detail of one trade listing with its game, title, content, server, account, OS name and two
 * timestamps. The prices and charge amount are strings, the account images are a URL list, and the
 * status and alt values are ints. There are no setters, so every value comes from parsing.
 */
package com.norleno.gamebox.result;

import java.util.List;

public class DealDetailResult {
    private String gameId;
    private String gameName;
    private String gameImageUrl;
    private String title;
    private String content;
    /**
     * Amounts are strings here, while DealListResult and DealRecordItem hold them as doubles.
     */
    private String prices;
    private String chargeMoney;
    private String serverName;
    private String accountName;
    private String osName;
    private String createTime;
    private String putTime;
    /**
     * Null if the reply omits it.
     */
    private List<String> accountImageUrl;
    /**
     * A missing status parses as 0.
     */
    private int status;
    private int altId;
    private int altPtb;

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameImageUrl() {
        return gameImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPrices() {
        return prices;
    }

    public String getChargeMoney() {
        return chargeMoney;
    }

    public String getServerName() {
        return serverName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getOsName() {
        return osName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPutTime() {
        return putTime;
    }

    public List<String> getAccountImageUrl() {
        return accountImageUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getAltId() {
        return altId;
    }

    public int getAltPtb() {
        return altPtb;
    }
}
