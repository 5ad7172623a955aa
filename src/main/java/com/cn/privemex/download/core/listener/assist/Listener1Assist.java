/*
 * Maps each DownloadTask to a mutable model of current offset and total length. DownloadTask
 * defines no equals, so each task object is its own key. The recovery flag decides whether a model
 * survives taskEnd and is reused by the next taskStart. The HashMap is unsynchronized;
 * DownloadListener1 calls it only from its main-thread callbacks.
 */
package com.cn.privemex.download.core.listener.assist;

import com.cn.privemex.download.DownloadTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 为每个任务记录进度（当前大小、总大小），供DownloadListener1的回调使用
 */
public class Listener1Assist implements ListenerAssist {
    private final Map<DownloadTask, Listener1Model> models = new HashMap<>();
    /**
     * null means never set; it reads as false, and only the IfNotSet setter distinguishes it.
     */
    private Boolean alwaysRecoverAssistModel;

    public static class Listener1Model {
        long currentOffset;
        long totalLength;

        public long getTotalLength() {
            return totalLength;
        }
    }

    /**
     * 任务开始时新建记录；可以恢复时沿用上次结束时保留的记录
     */
    public Listener1Model taskStart(DownloadTask task) {
        // With recovery on, a restarted task gets the same model, still holding its last offset
        // and total.
        Listener1Model model = isAlwaysRecoverAssistModel() ? models.get(task) : null;
        if (model == null) {
            model = new Listener1Model();
            models.put(task, model);
        }
        return model;
    }

    public Listener1Model connected(DownloadTask task, long currentOffset, long totalLength) {
        // Precondition: taskStart has registered the task; otherwise get returns null and this
        // throws NullPointerException.
        Listener1Model model = models.get(task);
        model.currentOffset = currentOffset;
        model.totalLength = totalLength;
        return model;
    }

    public Listener1Model progress(DownloadTask task, long currentOffset) {
        Listener1Model model = models.get(task);
        model.currentOffset = currentOffset;
        return model;
    }

    /**
     * 任务结束时取出记录；不可恢复时同时删除
     */
    public Listener1Model taskEnd(DownloadTask task) {
        // With recovery off the entry is removed, so ended tasks do not stay in the map.
        return isAlwaysRecoverAssistModel() ? models.get(task) : models.remove(task);
    }

    @Override
    public boolean isAlwaysRecoverAssistModel() {
        return alwaysRecoverAssistModel != null && alwaysRecoverAssistModel;
    }

    @Override
    public void setAlwaysRecoverAssistModel(boolean alwaysRecoverAssistModel) {
        this.alwaysRecoverAssistModel = alwaysRecoverAssistModel;
    }

    @Override
    public void setAlwaysRecoverAssistModelIfNotSet(boolean alwaysRecoverAssistModel) {
        // Only the first such call takes effect: IfNotSet(true) then IfNotSet(false) leaves true,
        // while setAlwaysRecoverAssistModel overrides either.
        if (this.alwaysRecoverAssistModel == null) {
            this.alwaysRecoverAssistModel = alwaysRecoverAssistModel;
        }
    }
}
