/*
 * Adapts the DownloadListener callbacks to a five-method form and keeps per-task offset and total
 * in a Listener1Assist. onStart creates or recovers a model, onConnected fills both values, and
 * onProgress updates the offset while supplying the total stored at connect time. onEnd hands back
 * the model, removing it unless recovery is on. The adapting methods are final, so subclasses
 * implement only the abstract ones.
 */
package com.cn.privemex.download.core.listener;

import com.cn.privemex.download.DownloadListener;
import com.cn.privemex.download.DownloadTask;
import com.cn.privemex.download.core.cause.EndCause;
import com.cn.privemex.download.core.cause.ResumeFailedCause;
import com.cn.privemex.download.core.listener.assist.Listener1Assist;

/**
 * 单连接下载的回调：开始、连接、进度（当前大小/总大小）、重新下载、结束
 */
public abstract class DownloadListener1 implements DownloadListener {
    private final Listener1Assist assist = new Listener1Assist();

    @Override
    public final void onStart(DownloadTask task) {
        taskStart(task, assist.taskStart(task));
    }

    @Override
    public final void onResumeFailed(DownloadTask task, ResumeFailedCause cause) {
        // A resume failure is reported as retry; the task itself restarts from byte 0.
        retry(task, cause);
    }

    @Override
    public final void onConnected(DownloadTask task, long currentOffset, long totalLength) {
        assist.connected(task, currentOffset, totalLength);
        // blockCount is passed as 1 because the task downloads over one connection.
        connected(task, 1, currentOffset, totalLength);
    }

    @Override
    public final void onProgress(DownloadTask task, long currentOffset) {
        // Relies on DownloadTask posting onConnected before any onProgress, so the total is
        // already recorded.
        progress(task, currentOffset, assist.progress(task, currentOffset).getTotalLength());
    }

    @Override
    public final void onEnd(DownloadTask task, EndCause cause, Exception realCause) {
        // The model still holds the last offset and total at the moment the task ended.
        taskEnd(task, cause, realCause, assist.taskEnd(task));
    }

    public abstract void taskStart(DownloadTask task, Listener1Assist.Listener1Model model);

    public abstract void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength);

    public abstract void progress(DownloadTask task, long currentOffset, long totalLength);

    public abstract void retry(DownloadTask task, ResumeFailedCause cause);

    public abstract void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model);
}
