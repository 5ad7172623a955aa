/*
 * Contract through which a banner exposes its link URL and the game id to open, both as strings.
 */
package com.norleno.gamebox.myinterface;

public interface BannerDataInterface {
    /**
     * 获取广告地址链接
     */
    public String getUrlContent();

    /**
     * 获取打开游戏
     */
    public String getGameIdContent();
}
