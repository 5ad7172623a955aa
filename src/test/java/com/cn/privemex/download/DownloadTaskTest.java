/*
 * Robolectric tests of DownloadTask cancelling, resuming from a partial file, and restarting when
 * the server ignores ranges. One shared listener records events in order: each connection as a
 * "current/total" string, each retry cause, and the end cause. run clears events, enqueues a task,
 * optionally cancels it at once, and waits through AppHost until the last event is an EndCause.
 */
package com.cn.privemex.download;

import com.cn.privemex.download.core.cause.EndCause;
import com.cn.privemex.download.core.cause.ResumeFailedCause;
import com.cn.privemex.download.core.listener.DownloadListener1;
import com.cn.privemex.download.core.listener.assist.Listener1Assist;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private static final String URL = "http://dl.appserver.example/apk/core-test.apk";
    /**
     * The list is cleared by each run, so assertions only see the latest run's events.
     */
    private final List<Object> events = new ArrayList<>();
    private final DownloadListener1 listener = new DownloadListener1() {
        @Override
        public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
        }

        @Override
        public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            events.add(currentOffset + "/" + totalLength);
        }

        @Override
        public void progress(DownloadTask task, long currentOffset, long totalLength) {
        }

        @Override
        public void retry(DownloadTask task, ResumeFailedCause cause) {
            events.add(cause);
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
            events.add(cause);
        }
    };

    private DownloadTask run(String url, boolean cancel) {
        events.clear();
        // The empty file name lets the task take its name from the URL, as the second test's
        // page.html shows.
        DownloadTask task = new DownloadTask.Builder(url, DownloadStatus.PARENT_URL + "/test", "").build();
        task.enqueue(listener);
        if (cancel) {
            task.cancel();
        }
        // Waiting for a final EndCause keeps the assertions from racing the download threads.
        AppHost.await(() -> events.size() > 0 && events.get(events.size() - 1) instanceof EndCause);
        return task;
    }

    @Test
    public void cancelEndsTheRunAndTheNextOneResumesFromTheBytesOnDisk() throws Exception {
        run(URL, true);
        assertEquals(EndCause.CANCELED, events.get(events.size() - 1));
        File file = run(URL, false).getFile();
        byte[] whole = Files.readAllBytes(file.toPath());
        // Truncating the finished file to 1000 bytes leaves a partial file. The next run must
        // connect at offset 1000 of 307200 total, complete, and leave exactly the bytes of the
        // first full download.
        Files.write(file.toPath(), Arrays.copyOf(whole, 1000));
        run(URL, false);
        assertEquals(Arrays.asList("1000/307200", EndCause.COMPLETED), events);
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void serverThatIgnoresTheRangeIsDownloadedAfresh() throws Exception {
        // The 3 bytes placed where the page will land make the task try to resume.
        File file = new File(DownloadStatus.PARENT_URL + "/test", "page.html");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        run("http://www.appserver.example/page.html", false);
        // The server ignores the range, so the first event is the retry cause and the file is
        // overwritten from the start.
        assertEquals(ResumeFailedCause.RANGE_NOT_SUPPORTED, events.get(0));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("<!DOCTYPE html>"));
    }
}
