package com.norleno.gamebox.domain;

/**
 * WeChat's user-info answer, read by Gson.
 */
public class WeChatUserInfo {
    public String nickname;
    public String headimgurl;
}
