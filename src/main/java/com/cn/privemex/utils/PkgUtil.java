/*
 * Wraps PackageManager and Intent calls for this app and others: manifest meta-data and
 * versionName lookups, installing a downloaded APK through a FileProvider URI, checks for an
 * installed package or an existing file, launching another app, and status bar styling. The
 * meta-data, version and installed-package lookups turn a missing package into "" or false instead
 * of an exception.
 */
package com.cn.privemex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.core.content.FileProvider;

import java.io.File;

public class PkgUtil {

    /**
     * 渠道号，取自清单的meta-data CHANNEL
     */
    public static String getChannel(Context context) {
        return getMetaData(context, "CHANNEL");
    }

    /**
     * 推广id（cpsId），取自清单的meta-data AGENT_ID
     */
    public static String getAgentId(Context context) {
        return getMetaData(context, "AGENT_ID");
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A key that is absent or holds null falls through to ""; String.valueOf also turns a
            // numeric meta-data value, such as an integer 1001, into "1001".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, File file) {
        // The authority is the package name plus ".fileProvider", so it must match a FileProvider
        // declared with that authority in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, getPackageName(context) + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-Activity context; GRANT_READ_URI_PERMISSION lets the
        // installer read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static boolean isAPPInstalled(Context context, String pkgName) {
        // An empty or null package name returns false without asking PackageManager.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isApkFileExit(String path) {
        // Null or empty paths return false before any File is created.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void openOtherApp(Context context, String pkgName) {
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity, and then nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 白色状态栏，深色状态栏文字
     */
    public static void setToolbar(Window window, Activity activity) {
        window.setStatusBarColor(Color.WHITE);
        // LIGHT_STATUS_BAR draws dark status bar icons so they stay visible on white; it replaces
        // any other system UI flags set on the decor view.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
