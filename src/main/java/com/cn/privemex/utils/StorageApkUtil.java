/*
 * Checks for and deletes APK files on external storage.
 */
package com.cn.privemex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 下载目录里的安装包
 */
public class StorageApkUtil {

    /**
     * 下载目录里是否有 name.apk
     */
    public static boolean isApkExit(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The file is looked up as name plus ".apk" in the public Downloads directory, so name
        // must not include the extension.
        return new File(dir, name + ".apk").exists();
    }

    public static void deleteFile(File file, Context context) {
        if (file.exists()) {
            file.delete();
        }
    }
}
