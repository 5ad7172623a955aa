/*
 * Static constants: the apk save directory, resolved from the external storage root once when the
 * class loads, and numeric download button states.
 */
package com.cn.privemex.download;

import android.os.Environment;

/**
 * 游戏下载的保存目录与下载按钮的状态（0：下载，4：安装）
 */
public class DownloadStatus {
    public static final String PARENT_URL = Environment.getExternalStorageDirectory().getPath() + "/gamebox/apk";
    public static final int PAUSE = 1;
    public static final int LOADING = 2;
    public static final int INSTALLED = 3;
}
