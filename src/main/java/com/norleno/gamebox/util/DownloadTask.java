/*
 * Runs one download on a worker thread: doInBackground asks the server for the bytes after what is
 * already on disk, writes them from that offset and returns one of four status codes, which
 * onPostExecute maps to a listener call on the main thread. Progress is published after each
 * buffer and passed on only when it rises. pauseDownload and cancelDownload only set flags that
 * the read loop checks; cancel also deletes the file, while pause keeps it so a new task on the
 * same path resumes.
 */
package com.norleno.gamebox.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到 savePath, 已下载的部分从断点继续; 进度与结果交给 DownloadUtils.DownloadListener
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {
    /**
     * Any status other than success, paused or canceled, including TYPE_FAILED, reaches onFailed.
     */
    private static final int TYPE_SUCCESS = 0;
    private static final int TYPE_FAILED = 1;
    private static final int TYPE_PAUSED = 2;
    private static final int TYPE_CANCELED = 3;

    private final DownloadUtils.DownloadListener listener;
    private final String savePath;
    /**
     * Volatile because the flags are set from the caller's thread and read by the background loop.
     */
    private volatile boolean isCanceled;
    private volatile boolean isPaused;
    /**
     * Touched only in onProgressUpdate on the main thread; starting at 0 means a 0 percent update
     * is never forwarded.
     */
    private int lastProgress;

    public DownloadTask(DownloadUtils.DownloadListener listener, String savePath) {
        this.listener = listener;
        this.savePath = savePath;
    }

    @Override
    protected Integer doInBackground(String... params) {
        File file = new File(savePath);
        // The file's current length is the resume point; for example, 3000 bytes on disk gives the
        // header "bytes=3000-".
        long downloaded = file.exists() ? file.length() : 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setRequestProperty("RANGE", "bytes=" + downloaded + "-");
            int code = connection.getResponseCode();
            // Any code other than 200 or 206 fails before the file is opened, so it is left
            // untouched.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return TYPE_FAILED;
            }
            // A 200 means the server ignored the range and sends the whole file, so writing
            // restarts at offset 0.
            if (code == HttpURLConnection.HTTP_OK) {
                downloaded = 0;
            }
            // Offset plus remaining bytes, e.g. 3000 + 7000 = 10000; getContentLength returns -1
            // when the length is unknown, so a fresh download then gets a total of -1 and reports
            // 0 progress.
            long total = downloaded + connection.getContentLength();
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Truncates anything past the offset, which drops old bytes when a 200 reset the
                // offset to 0.
                out.setLength(downloaded);
                out.seek(downloaded);
                byte[] buffer = new byte[8192];
                // The flags are checked after each read and before writing, so pausing stops with
                // every byte already written kept in the file.
                for (int len; (len = in.read(buffer)) != -1; ) {
                    if (isCanceled) {
                        return TYPE_CANCELED;
                    }
                    if (isPaused) {
                        return TYPE_PAUSED;
                    }
                    out.write(buffer, 0, len);
                    downloaded += len;
                    // Long arithmetic before the cast keeps large files from overflowing; 5000 of
                    // 10000 bytes gives 50.
                    publishProgress(total > 0 ? (int) (downloaded * 100 / total) : 0);
                }
            }
            return TYPE_SUCCESS;
        } catch (Exception e) {
            LogUtils.e("download failed: " + e.getMessage());
            return TYPE_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // In finally, so a cancel removes the file whether the loop returned or an exception
            // ended it.
            if (isCanceled) {
                file.delete();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Drops repeats and lower values, so the listener sees each percentage at most once,
        // rising.
        if (values[0] > lastProgress) {
            lastProgress = values[0];
            listener.onProgress(lastProgress);
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        switch (status) {
            case TYPE_SUCCESS:
                listener.onSuccess();
                break;
            case TYPE_PAUSED:
                listener.onPaused();
                break;
            case TYPE_CANCELED:
                listener.onCanceled();
                break;
            default:
                listener.onFailed();
                break;
        }
    }

    /**
     * Takes effect only at the next buffer; the same task cannot be restarted, so resuming needs a
     * new DownloadTask.
     */
    public void pauseDownload() {
        isPaused = true;
    }

    /**
     * Also takes effect at the next buffer; the file is then deleted in doInBackground's finally
     * block.
     */
    public void cancelDownload() {
        isCanceled = true;
    }
}
