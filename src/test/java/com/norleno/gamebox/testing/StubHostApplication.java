package com.norleno.gamebox.testing;

import android.content.Context;

import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.application.BTApplicationLike;

/**
 * Host part (named in robolectric.properties): before the app's own start-up runs, the stub
 * server is started (once per JVM) with fresh state, the JVM's proxy setting points plain HTTP at
 * it, and the app's api_type setting is set to 1 (dev), as PROJECT.md describes. Then the app's
 * Application starts as on a device.
 */
public class StubHostApplication extends BTApplicationLike {
    @Override
    public void onCreate() {
        AppHost.server().reset();
        AppHost.routeHttpToServer();
        getSharedPreferences(SPUtil.FILE_NAME, Context.MODE_PRIVATE).edit().putInt("api_type", 1).commit();
        super.onCreate();
    }
}
