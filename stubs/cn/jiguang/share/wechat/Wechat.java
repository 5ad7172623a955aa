package cn.jiguang.share.wechat;

/** Stand-in for the JShare SDK's Wechat platform name (see cn.jiguang.share.android.api.JShareInterface). */
public class Wechat {
    public static final String Name = "Wechat";
}
