/*
 * Describes one gift pack with its text, icon, code, end date, counts and state. The remaining
 * count and the status have setters, so a list row can be updated in place without a new request.
 */
package com.norleno.gamebox.result;

public class GiftBean {
    private String giftId;
    private String giftName;
    private String giftIcon;
    private String giftInfo;
    private String giftInst;
    private String giftCode;
    private String endDate;
    private int giftTotalNum;
    /**
     * Set independently of giftTotalNum; nothing here keeps it at or below the total.
     */
    private int giftRemainNum;
    /**
     * Plain int, so it reads 0 when the value was never assigned.
     */
    private int status;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftInfo() {
        return giftInfo;
    }

    public String getGiftInst() {
        return giftInst;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getGiftTotalNum() {
        return giftTotalNum;
    }

    public int getGiftRemainNum() {
        return giftRemainNum;
    }

    public void setGiftRemainNum(int giftRemainNum) {
        this.giftRemainNum = giftRemainNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
