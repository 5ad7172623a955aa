/*
 * Downloads one URL to a file on a shared thread pool, resuming from the file's current length
 * with an HTTP Range request. enqueue starts run on a worker; run posts onStart, calls download
 * and always posts onEnd, and every listener call goes through a main-looper Handler. cancel sets
 * a volatile flag that is checked between reads and disconnects the live connection, so a blocked
 * read fails and run reports CANCELED. Info.totalOffset is written by the worker and read by
 * postProgress and by callers.
 */
package com.cn.privemex.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cn.privemex.download.core.cause.EndCause;
import com.cn.privemex.download.core.cause.ResumeFailedCause;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载一个文件：HTTP下载到 parentPath/fileName，从磁盘上已有的部分续传，可取消；回调在主线程
 */
public class DownloadTask {
    /**
     * Shared by all tasks; a cached pool reuses idle threads and otherwise creates new ones, so
     * tasks never wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String url;
    private final File file;
    /**
     * Minimum milliseconds between progress posts inside the read loop; one more post follows the
     * loop.
     */
    private final int minIntervalMillisCallbackProcess;
    private final boolean passIfAlreadyCompleted;
    /**
     * Milliseconds between flushes of the buffered file stream, limiting how much read data sits
     * only in memory.
     */
    private final int syncBufferIntervalMillis;
    private final Info info = new Info();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private volatile boolean canceled;
    /**
     * Kept so cancel, running on another thread, can disconnect it; cleared when run finishes.
     */
    private volatile HttpURLConnection connection;

    private DownloadTask(Builder builder) {
        url = builder.url;
        // 没有给文件名时取链接的最后一段
        String name = TextUtils.isEmpty(builder.fileName) ? Uri.parse(url).getLastPathSegment() : builder.fileName;
        // Falls back to "download" when neither the given name nor the URL's last path segment
        // yields one.
        file = new File(builder.parentPath, TextUtils.isEmpty(name) ? "download" : name);
        minIntervalMillisCallbackProcess = builder.minIntervalMillisCallbackProcess;
        passIfAlreadyCompleted = builder.passIfAlreadyCompleted;
        syncBufferIntervalMillis = builder.syncBufferIntervalMillis;
        info.totalOffset = file.length();
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * 在后台开始下载；正在下载时不重复开始
     */
    public synchronized void enqueue(DownloadListener listener) {
        // running blocks a second start until run clears it, and both use the same lock.
        if (running) {
            return;
        }
        running = true;
        // Reset so a cancel from an earlier run does not end this one at once.
        canceled = false;
        EXECUTOR.execute(() -> run(listener));
    }

    /**
     * 停止下载，已下载的部分留在磁盘上，下次从这里续传
     */
    public void cancel() {
        canceled = true;
        // Reads the volatile field once, so a concurrent clear in run cannot null it between the
        // check and disconnect.
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    private void run(DownloadListener listener) {
        handler.post(() -> listener.onStart(this));
        EndCause cause;
        Exception realCause = null;
        try {
            // A cancel issued before the worker starts skips the network entirely.
            cause = canceled ? EndCause.CANCELED : download(listener);
        } catch (Exception e) {
            // Any exception after a cancel counts as CANCELED with no realCause; otherwise ERROR
            // carries the exception.
            cause = canceled ? EndCause.CANCELED : EndCause.ERROR;
            realCause = cause == EndCause.ERROR ? e : null;
        } finally {
            connection = null;
        }
        EndCause endCause = cause;
        Exception endException = realCause;
        synchronized (this) {
            // Cleared before onEnd is posted, so onEnd may call enqueue again.
            running = false;
        }
        handler.post(() -> listener.onEnd(this, endCause, endException));
    }

    private EndCause download(DownloadListener listener) throws IOException {
        File parent = file.getParentFile();
        // Ends with PRE_ALLOCATE_FAILED, sending no request, when the directory is missing and
        // cannot be created.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return EndCause.PRE_ALLOCATE_FAILED;
        }
        // The resume point is the bytes on disk; e.g. 4096 sends Range: bytes=4096-.
        long offset = file.length();
        int code = connect(offset);
        // Checked only when a Range header was sent.
        if (offset > 0 && code == 416) {
            // 请求的起点已是文件末尾：文件已下载完成
            connection.disconnect();
            if (passIfAlreadyCompleted) {
                info.totalOffset = offset;
                return EndCause.COMPLETED;
            }
            // The listener is told, then the whole file is requested again without Range; offset 0
            // later makes the output stream truncate.
            handler.post(() -> listener.onResumeFailed(this, ResumeFailedCause.ALREADY_COMPLETED));
            offset = 0;
            code = connect(0);
        }
        // Any other status, including a second 416, ends as ERROR through run's catch.
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            throw new IOException("HTTP " + code);
        }
        // A 200 reply to a ranged request carries the whole file, so writing restarts at byte 0.
        if (offset > 0 && code != HttpURLConnection.HTTP_PARTIAL) {
            handler.post(() -> listener.onResumeFailed(this, ResumeFailedCause.RANGE_NOT_SUPPORTED));
            offset = 0;
        }
        long length = connection.getContentLengthLong();
        // Content length counts the remaining bytes, so the total adds the resume offset: 4096 +
        // 10000 = 14096, or -1 when no length is sent.
        long total = length < 0 ? -1 : offset + length;
        long start = offset;
        info.totalOffset = offset;
        handler.post(() -> listener.onConnected(this, start, total));
        try (InputStream in = connection.getInputStream();
             OutputStream out = new BufferedOutputStream(new FileOutputStream(file, offset > 0))) {
            byte[] buffer = new byte[8192];
            long lastSync = SystemClock.uptimeMillis();
            // Zero makes the first chunk post progress at once.
            long lastCallback = 0;
            int read;
            // canceled is checked before each read; a read already blocked is ended by cancel's
            // disconnect.
            while (!canceled && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                info.totalOffset += read;
                long now = SystemClock.uptimeMillis();
                if (now - lastSync >= syncBufferIntervalMillis) {
                    out.flush();
                    lastSync = now;
                }
                if (now - lastCallback >= minIntervalMillisCallbackProcess) {
                    postProgress(listener);
                    lastCallback = now;
                }
            }
        }
        // Posts the final offset after the loop, so the last value reaches the listener.
        postProgress(listener);
        return canceled ? EndCause.CANCELED : EndCause.COMPLETED;
    }

    private int connect(long offset) throws IOException {
        // Stored before the request is made so cancel can reach it; getResponseCode performs the
        // request.
        connection = (HttpURLConnection) new URL(url).openConnection();
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        return connection.getResponseCode();
    }

    private void postProgress(DownloadListener listener) {
        // Copies the value on the worker so the callback reports it as of posting time, not
        // delivery.
        long offset = info.totalOffset;
        handler.post(() -> listener.onProgress(this, offset));
    }

    /**
     * 已下载到磁盘的字节数
     */
    public static class Info {
        /**
         * Written by the worker thread, read from the main thread and from callers.
         */
        private volatile long totalOffset;

        public long getTotalOffset() {
            return totalOffset;
        }
    }

    public static class Builder {
        private final String url;
        private final String parentPath;
        private final String fileName;
        /**
         * Defaults: progress at most every 100 ms, accept an already complete file, flush every 2
         * s.
         */
        private int minIntervalMillisCallbackProcess = 100;
        private boolean passIfAlreadyCompleted = true;
        private int syncBufferIntervalMillis = 2000;

        /**
         * An empty or null fileName selects the URL's last path segment.
         */
        public Builder(String url, String parentPath, String fileName) {
            this.url = url;
            this.parentPath = parentPath;
            this.fileName = fileName;
        }

        /**
         * 两次进度回调的最小间隔
         */
        public Builder setMinIntervalMillisCallbackProcess(int millis) {
            minIntervalMillisCallbackProcess = millis;
            return this;
        }

        /**
         * 文件已下载完成时是否直接结束（否则重新下载）
         */
        public Builder setPassIfAlreadyCompleted(boolean pass) {
            passIfAlreadyCompleted = pass;
            return this;
        }

        /**
         * 把缓冲写入文件的间隔
         */
        public Builder setSyncBufferIntervalMillis(int millis) {
            syncBufferIntervalMillis = millis;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
