package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the JiGuang JShare SDK (not served by any registry). Sharing needs the target app
 * (WeChat, QQ), which this host has not, so every share reports the SDK's "not installed" error
 * (40009) on the main thread, as the real SDK does for a missing client.
 */
public class JShareInterface {
    public static final int ERROR_NOT_INSTALLED = 40009;

    public static void init(Context context) {
    }

    public static void share(final String platformName, ShareParams params, final PlatActionListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new Platform(platformName), Platform.ACTION_SHARE, ERROR_NOT_INSTALLED,
                        new IllegalStateException(platformName + " is not installed"));
            }
        });
    }
}
