package com.norleno.gamebox.domain;

/**
 * WeChat's access-token answer, filled field by field in WXEntryActivity.
 */
public class WeiXinInfo {
    public String access_token;
    public String openid;
    public int expires_in;
    public String refresh_token;
    public String scope;
    public String unionid;
}
