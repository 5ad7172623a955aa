/*
 * Holds only the callback interface through which DownloadTask reports progress and its end state.
 */
package com.norleno.gamebox.util;

/**
 * 下载回调
 */
public class DownloadUtils {
    public interface DownloadListener {
        void onProgress(int progress);

        void onSuccess();

        void onFailed();

        void onPaused();

        void onCanceled();
    }
}
