/*
 * Holds nine String fields with plain getters and setters, all null until set. Implementing
 * Serializable lets an instance travel inside an Intent or Bundle, and every field must stay
 * serializable for that to work, which Strings are. No serialVersionUID is declared, so one is
 * computed from the class shape. Any change to the fields therefore makes older serialized copies
 * unreadable.
 */
package com.norleno.gamebox.domain;

import java.io.Serializable;

/**
 * The deal being bought, handed from DealDetailActivity to DealPayActivity.
 */
public class DealPayBean implements Serializable {
    private String id;
    private String imgUrl;
    /**
     * The price is kept as text, so any arithmetic on it needs parsing first.
     */
    private String price;
    private String desc;
    private String title;
    private String roleName;
    /**
     * createTime is stored in whatever form the setter was given; nothing here parses or checks
     * it.
     */
    private String createTime;
    private String device;
    private String recharge;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }
}
