/*
 * Writes to Logcat under one fixed tag; String.valueOf logs a null message as the text "null"
 * instead of passing null on.
 */
package com.norleno.gamebox.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {
    private static final String TAG = "btbox";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
