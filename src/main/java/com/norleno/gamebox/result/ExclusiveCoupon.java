package com.norleno.gamebox.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A coupon of one game. The blank one that GameDetailActivity appends after the server's coupons
 * has no couponId and is the footer row (type 1).
 */
public class ExclusiveCoupon implements MultiItemEntity {
    private String couponId;
    private String targetMoney;
    private String reducedMoney;
    private int couponConsumption;
    private int couponStatus;

    public String getCouponId() {
        return couponId;
    }

    public String getTargetMoney() {
        return targetMoney;
    }

    public String getReducedMoney() {
        return reducedMoney;
    }

    public int getCouponConsumption() {
        return couponConsumption;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    @Override
    public int getItemType() {
        return couponId == null ? 1 : 0;
    }
}
