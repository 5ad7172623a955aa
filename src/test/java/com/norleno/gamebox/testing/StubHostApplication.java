package com.norleno.gamebox.testing;

import android.content.Context;

import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.application.BTApplicationLike;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Host part (named in robolectric.properties): before the app's own start-up runs, the stub
 * server is started (once per JVM) with fresh state, the JVM's proxy setting points plain HTTP at
 * it, and the app's api_type setting is set to 1 (dev), as PROJECT.md describes. Then the app's
 * Application starts as on a device. External storage is one folder for the whole run, mounted, as
 * on a device, since classes keep paths under it in static fields.
 */
public class StubHostApplication extends BTApplicationLike {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageDirectory(new File(System.getProperty("java.io.tmpdir"), "sdcard-" + ProcessHandle.current().pid()).toPath());
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppHost.server().reset();
        AppHost.routeHttpToServer();
        // Retrofit hands replies to the main looper only on "Dalvik"; on this JVM it would call back on
        // OkHttp's threads. Its platform is fixed when the class loads, so it loads as on a device.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        getSharedPreferences(SPUtil.FILE_NAME, Context.MODE_PRIVATE).edit().putInt("api_type", 1).commit();
        super.onCreate();
    }
}
