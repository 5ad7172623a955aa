/*
 * Robolectric tests of APK downloads from the game page and from the download list, served by the
 * stub server behind AppHost. Download state lives in two places the tests check: a Room row read
 * through APKRoomHelper by gid, and the file under DownloadStatus.PARENT_URL. The @Before method
 * clears both, because they outlast a test. Holding the monitor of the server's "store" object
 * keeps the stub from sending bytes, so taps made inside a synchronized block act on a download
 * that is still running. The tests cover pause and continue, resume from a partial file, install
 * and delete, and a row bound again mid-download.
 */
package com.norleno.gamebox.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.privemex.download.DownloadStatus;
import com.cn.privemex.room.APKRoomHelper;
import com.cn.privemex.room.entity.APKEntity;
import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadActivityTest {
    /**
     * The file name ends the download URLs the tests seed, and the file is saved under this name
     * in DownloadStatus.PARENT_URL.
     */
    private static final String APK = "com.example.game.xingchen.apk";

    /** The download row and file stay between tests, as on a device: each test starts without them. */
    @Before
    public void removeTheDownload() {
        // Gid "1" is the one game every test here downloads.
        APKRoomHelper.deleteById("1");
        new File(DownloadStatus.PARENT_URL, APK).delete();
    }

    private static void assertInstallStarted() {
        // getNextStartedActivity takes the next queued started intent, so each call checks a
        // separate install start. If nothing was started it returns null, and getType then fails
        // the test.
        Intent install = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The APK MIME type marks the intent as the package installer request.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * This is the first row's single action button. What a tap does follows the label it currently
     * shows.
     */
    private static void tapButton(GameDownloadActivity list) {
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.text_button).performClick();
    }

    /** The stub server sends no file while its store is held, so a download started then still runs at the next tap. */
    private static Object serverStore() {
        // The private "store" field is read by reflection so that callers can synchronize on it.
        return ReflectionHelpers.getField(AppHost.server(), "store");
    }

    @Test
    public void gamePageDownloadPausesContinuesAndIsListedInstalledAndDeleted() {
        // Storage permissions are granted up front so the download is not stopped at a permission
        // check.
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameDetailActivity page = GameDetailActivityTest.open("1");
        AppHost.settle(300);
        // Both taps happen while the server is held, so the first tap starts a download and the
        // second pauses it before any byte arrives.
        synchronized (serverStore()) {
            page.findViewById(R.id.text_download).performClick();
            page.findViewById(R.id.text_download).performClick();
        }
        AppHost.await(() -> AppHost.texts(page).contains("继续"));
        // A stored isLoading of 0 goes with the paused "继续" label.
        assertEquals(0, APKRoomHelper.getEntity("1").getIsLoading());
        // The third tap continues the download, and now the server is free to send.
        page.findViewById(R.id.text_download).performClick();
        AppHost.await(() -> AppHost.texts(page).contains("安装"));
        assertInstallStarted();
        // 300 * 1024 = 307200 bytes, the full file the stub serves.
        assertEquals(300 * 1024, new File(DownloadStatus.PARENT_URL, APK).length());
        // A newly opened page reads the stored state and offers install, not download.
        assertTrue(AppHost.texts(GameDetailActivityTest.open("1")).contains("安装"));

        GameDownloadActivity list = Robolectric.buildActivity(GameDownloadActivity.class).setup().get();
        // The list shows the row as complete, "300KB/300KB" with the install label, and a tap
        // there starts a second install.
        assertTrue(AppHost.texts(list).containsAll(java.util.Arrays.asList("星辰物语", "300KB/300KB", "安装")));
        tapButton(list);
        assertInstallStarted();
        // After text_manger is tapped and settled, the same row button removes the download: the
        // Room row is gone and the game's name leaves the list.
        list.findViewById(R.id.text_manger).performClick();
        AppHost.settle(100);
        tapButton(list);
        assertNull(APKRoomHelper.getEntity("1"));
        AppHost.await(() -> !AppHost.texts(list).contains("星辰物语"));
    }

    @Test
    public void pausedDownloadContinuesFromTheBytesOnDisk() throws Exception {
        // Seeds a paused download of 100 * 1024 = 102400 bytes on disk. currentLength matches it
        // and the total is 307200, so the list shows "100KB/300KB".
        File apk = new File(DownloadStatus.PARENT_URL, APK);
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[100 * 1024]);
        APKEntity paused = new APKEntity();
        paused.setGid("1");
        paused.setGameName("星辰物语");
        paused.setDownloadUrl("http://dl.appserver.example/apk/" + APK);
        paused.setFilePath(apk.getPath());
        paused.setCurrentLength(100 * 1024);
        paused.setTotalLength(300 * 1024);
        APKRoomHelper.updateRoom(paused);
        GameDownloadActivity list = Robolectric.buildActivity(GameDownloadActivity.class).setup().get();
        assertTrue(AppHost.texts(list).containsAll(java.util.Arrays.asList("100KB/300KB", "继续")));
        // One tap continues the seeded download. It must end at the full 307200 bytes set as the
        // row's total.
        tapButton(list);
        AppHost.await(() -> AppHost.texts(list).contains("下载完成"));
        assertEquals(300 * 1024, apk.length());
        // After completion the stored isLoading reads 1, unlike the 0 of a paused row.
        assertEquals(1, APKRoomHelper.getEntity("1").getIsLoading());
    }

    /** A row bound again while its download runs pauses that download and starts no second one. */
    @Test
    @SuppressWarnings("unchecked")
    public void reboundRowPausesTheRunningDownload() {
        // Seeds a row with a URL, path and total but no current length and no file, so the list
        // offers a fresh download.
        APKEntity game = new APKEntity();
        game.setGid("1");
        game.setGameName("星辰物语");
        game.setDownloadUrl("http://dl.appserver.example/apk/" + APK);
        game.setFilePath(new File(DownloadStatus.PARENT_URL, APK).getPath());
        game.setTotalLength(300 * 1024);
        APKRoomHelper.updateRoom(game);
        GameDownloadActivity list = Robolectric.buildActivity(GameDownloadActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // All of these taps and the rebind happen while the server is held, so the download
        // started by the first tap has received nothing when its row is bound again.
        synchronized (serverStore()) {
            tapButton(list);
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter()).bindViewHolder(rows.findViewHolderForAdapterPosition(0), 0);
            tapButton(list);
            tapButton(list);
        }
        AppHost.await(() -> AppHost.texts(list).contains("暂停中"));
        // Once the lock is released, this wait gives any second download time to show itself. The
        // label must still read "继续" and the stored flag 0.
        AppHost.settle(500);
        assertTrue(AppHost.texts(list).contains("继续"));
        assertEquals(0, APKRoomHelper.getEntity("1").getIsLoading());
    }
}
