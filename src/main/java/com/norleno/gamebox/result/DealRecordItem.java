/*
 * One trade record row: an id, an int status with auditContext text, a time, an image, a title and
 * a game. The price and charge amounts are doubles; the class is read-only.
 */
package com.norleno.gamebox.result;

public class DealRecordItem {
    private String id;
    /**
     * A missing status parses as 0, the int default.
     */
    private int status;
    private String auditContext;
    private String time;
    private String imageUrl;
    private String title;
    private String gameName;
    private double goodsPrice;
    private double chargeMoney;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getAuditContext() {
        return auditContext;
    }

    public String getTime() {
        return time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getGameName() {
        return gameName;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public double getChargeMoney() {
        return chargeMoney;
    }
}
