package cn.jiguang.share.wechat;

/** Stand-in for the JShare SDK's WechatMoments platform name (see cn.jiguang.share.android.api.JShareInterface). */
public class WechatMoments {
    public static final String Name = "WechatMoments";
}
