/*
 * DownloadTask posts these through a main-looper Handler: onStart first and onEnd last for each
 * run, with onResumeFailed, onConnected and onProgress possibly in between.
 */
package com.cn.privemex.download;

import com.cn.privemex.download.core.cause.EndCause;
import com.cn.privemex.download.core.cause.ResumeFailedCause;

/**
 * 下载任务的回调，都在主线程
 */
public interface DownloadListener {
    void onStart(DownloadTask task);

    void onResumeFailed(DownloadTask task, ResumeFailedCause cause);

    void onConnected(DownloadTask task, long currentOffset, long totalLength);

    void onProgress(DownloadTask task, long currentOffset);

    /**
     * realCause is the thrown exception only when cause is ERROR, otherwise null.
     */
    void onEnd(DownloadTask task, EndCause cause, Exception realCause);
}
