package cn.jiguang.share.qqmodel;

/** Stand-in for the JShare SDK's QQ platform name (see cn.jiguang.share.android.api.JShareInterface). */
public class QQ {
    public static final String Name = "QQ";
}
