/*
 * One coupon offer: its id and name, amounts kept as strings, an end date, game name and picture,
 * and int counters. exchange is the only field with a setter.
 */
package com.norleno.gamebox.result;

public class CouponDetailBean {
    private String couponId;
    private String couponName;
    /**
     * Amounts stay as the server's strings, so any arithmetic needs parsing first.
     */
    private String couponMoney;
    private String payMoney;
    private String endDate;
    private String gameName;
    private String pic;
    /**
     * Missing ints parse as 0.
     */
    private int consume;
    private int remainNumber;
    private int exchangeTimes;
    /**
     * The only field that can change after parsing.
     */
    private boolean exchange;

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPic() {
        return pic;
    }

    public int getConsume() {
        return consume;
    }

    public int getRemainNumber() {
        return remainNumber;
    }

    public int getExchangeTimes() {
        return exchangeTimes;
    }

    public boolean isExchange() {
        return exchange;
    }

    public void setExchange(boolean exchange) {
        this.exchange = exchange;
    }
}
