/*
 * Contract through which a recommended-game entry exposes its display fields and its game id, all
 * as strings, so one adapter can show entries of different concrete types.
 */
package com.norleno.gamebox.myinterface;

public interface RecommendGameInterface {
    /**
     * 获得游戏名字
     */
    public String getGameNameContent();

    /**
     * 获取游戏图片地址
     */
    public String getImageUrlContent();

    /**
     * 获取推荐游戏id
     */
    public String getGameIdContent();

    /**
     * 获取游戏福利
     */
    public String getWelfareContent();
}
