package cn.jiguang.share.qqmodel;

/** Stand-in for the JShare SDK's QZone platform name (see cn.jiguang.share.android.api.JShareInterface). */
public class QZone {
    public static final String Name = "QZone";
}
