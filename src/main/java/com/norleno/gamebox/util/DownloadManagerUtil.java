/*
 * Queues an APK download with the system DownloadManager into the public Downloads folder and
 * returns the id from enqueue, which identifies that download to the manager. A single instance is
 * created lazily and kept in a static field.
 */
package com.norleno.gamebox.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class DownloadManagerUtil {
    private static DownloadManagerUtil instance;

    public static DownloadManagerUtil getInstance() {
        if (instance == null) {
            instance = new DownloadManagerUtil();
        }
        return instance;
    }

    /**
     * @param str     下载地址
     * @param context
     */
    public long downloadAPK(String str, Context context) {
        //创建下载任务
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The empty child name makes this path the Downloads directory itself; mkdir creates it if
        // absent, and its result is not checked.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        file.mkdir();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(str));
        //指定允许其蜂窝网络下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // Downloads are allowed over Wi-Fi or mobile data, but not while roaming.
        request.setAllowedOverRoaming(false);
        //sdcard的目录下的download文件夹
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "游戏盒子.apk");
        return downloadManager.enqueue(request);
    }
}
