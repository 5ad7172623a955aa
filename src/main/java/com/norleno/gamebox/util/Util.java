/*
 * Two helpers for background and UI work: netPicToBmp fetches and decodes an image over HTTP on
 * the calling thread and returns null on any failure, and toast shows a short toast from any
 * thread by posting it to the main thread.
 */
package com.norleno.gamebox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

    /** 下载网络图片(阻塞, 在子线程调用); 失败返回null */
    public static Bitmap netPicToBmp(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // The stream closes before the finally block disconnects. decodeStream returns null
            // for data it cannot decode, so the caller sees this the same way as a network
            // failure.
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            LogUtils.e("netPicToBmp: " + e.getMessage());
            return null;
        }
    }

    public static void toast(final Context context, final String msg) {
        // Posting to the main looper lets a task running in ThreadPoolManager show a toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
