/*
 * Runs one download at a time behind a bound service. A client binds, receives a DownloadBinder,
 * and uses it to start, pause or cancel a DownloadTask. The task reports back through the listener
 * field. That listener passes progress to a listener held in BTApplicationLike's static fields. On
 * success it resets that shared download state, starts installation of the file at
 * Constant.downloadFile and stops the service. The downloadTask field is the only guard against
 * overlapping downloads.
 */
package com.norleno.gamebox.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import com.cn.privemex.utils.PkgUtil;
import com.norleno.gamebox.application.BTApplicationLike;
import com.norleno.gamebox.util.Constant;
import com.norleno.gamebox.util.DownloadTask;
import com.norleno.gamebox.util.DownloadUtils;
import com.norleno.gamebox.util.LogUtils;

import java.io.File;

public class DownloadService extends Service {


    /**
     * Non-null only while a download is running. It is set by starDownload and cleared by every
     * listener callback except onProgress, so a later start can create a new task.
     */
    private DownloadTask downloadTask;
    private Intent intent;
    private String downloadUrl;
    private DownloadUtils.DownloadListener listener = new DownloadUtils.DownloadListener() {
        @Override
        public void onProgress(int progress) {
            BTApplicationLike.mDownloadNotifyListener.progress(progress);
        }
        @Override
        public void onSuccess() {
            Toast.makeText(DownloadService.this, "下载成功", Toast.LENGTH_SHORT).show();
            BTApplicationLike.mDownloadNotifyListener.success();
            // Clearing the shared listener and resetting the game id and status to empty and -1
            // shows the rest of the app that no download is in progress; onFailed performs the
            // same reset.
            BTApplicationLike.mDownloadNotifyListener = null;
            BTApplicationLike.downloadGameId = "";
            BTApplicationLike.download_status = -1;
            PkgUtil.installApk(BTApplicationLike.context, new File(Constant.downloadFile));
            downloadTask = null;
            // Success is the only outcome that calls stopSelf; failure, pause and cancel only
            // clear the task.
            stopSelf();
        }
        @Override
        public void onFailed() {
            BTApplicationLike.mDownloadNotifyListener = null;
            BTApplicationLike.downloadGameId = "";
            BTApplicationLike.download_status = -1;
         downloadTask = null;
        }
        @Override
        public void onPaused() {
            downloadTask = null;
        }
        @Override
        public void onCanceled() {
            downloadTask = null;
        }
    };
    private DownloadBinder downloadBinder = new DownloadBinder();
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("--------ServiceDestory--------");
    }

    @Override
    public IBinder onBind(Intent intent) {
        this.intent=intent;
        return downloadBinder;
    }
    public class DownloadBinder extends Binder {
        public void starDownload(String url,String savePath) {
            // A start request made while a task exists is dropped without notice, and its url and
            // savePath are discarded.
            if (downloadTask == null) {
                downloadUrl = url;
                downloadTask = new DownloadTask(listener, savePath);
                downloadTask.execute(downloadUrl);
                Toast.makeText(DownloadService.this, "正在下载...", Toast.LENGTH_SHORT).show();
            }
        }

        public void pauseDownload() {
            if (downloadTask != null) {
                downloadTask.pauseDownload();
            }
        }

        public void cancelDownload() {
            if (downloadTask != null) {
                downloadTask.cancelDownload();
            } else {
                if (downloadUrl != null) {
                }
            }
        }
        public void setNotifyProgressListener() {

        }
    }
}
