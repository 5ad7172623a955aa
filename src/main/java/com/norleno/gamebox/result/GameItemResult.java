/*
 * Holds one game entry as the server sends it, with game, slide, comment and coupon fields side by
 * side so a single type can back several list layouts. It implements MultiItemEntity, so a
 * multi-type adapter calls getItemType to choose each row's layout. Every field is read-only
 * except couponStatus and itemType, the two values the client may change after the object is
 * built.
 */
package com.norleno.gamebox.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * A game as the lists show it. itemType picks the row layout; the server leaves it 0 and
 * MainFragment and MainSuggestAdapter set the special rows.
 */
public class GameItemResult implements MultiItemEntity {
    private String gameId;
    private String gameName;
    private String gameLogo;
    private String gameType;
    private int gameKind;
    private String gameUrl;
    private String gameTag;
    private String chargeDiscount;
    /**
     * Welfare labels as a list of strings; the getter hands back this same list without copying or
     * checking it, so callers must handle a missing list themselves.
     */
    private List<String> gameWelfare;
    private String downloadNumber;
    private String hotNumber;
    private String openTime;
    private String serverName;
    private String slideUrl;
    private String slideImage;
    private String slideTitle;
    private String slideDescription;
    private String headPic;
    private String nickName;
    private String content;
    private String couponId;
    private String couponLogo;
    /**
     * Coupon amounts are kept as strings, so they must be parsed before any comparison or
     * arithmetic.
     */
    private String targetMoney;
    private String reducedMoney;
    private int couponConsumption;
    /**
     * Has a setter, so a row's coupon state can be changed in place and the list redrawn without
     * refetching.
     */
    private int couponStatus;
    private int itemType;

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameLogo() {
        return gameLogo;
    }

    public String getGameType() {
        return gameType;
    }

    public int getGameKind() {
        return gameKind;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getGameTag() {
        return gameTag;
    }

    public String getChargeDiscount() {
        return chargeDiscount;
    }

    public List<String> getGameWelfare() {
        return gameWelfare;
    }

    public String getDownloadNumber() {
        return downloadNumber;
    }

    public String getHotNumber() {
        return hotNumber;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSlideUrl() {
        return slideUrl;
    }

    public String getSlideImage() {
        return slideImage;
    }

    public String getSlideTitle() {
        return slideTitle;
    }

    public String getSlideDescription() {
        return slideDescription;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponLogo() {
        return couponLogo;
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

    public int getItemType() {
        return itemType;
    }

    /**
     * Must be called before the adapter binds the row, because the layout is picked from
     * getItemType at bind time; a later change shows only after the row is bound again.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
