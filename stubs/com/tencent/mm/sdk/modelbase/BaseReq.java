package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat open SDK's request base (see openapi.WXAPIFactory). */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
