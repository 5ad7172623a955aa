/*
 * Exercises the task centre against the stub server. It opens the centre by route, follows its
 * cards to task lists of one kind each, claims a finished task for gold, sends an unfinished task
 * to the screen where it is done, and uploads an avatar picked from the album. The helpers chain
 * the screens: a card is clicked, the list is awaited until a named task shows, and that task's
 * row button is found by its title. Gold is read straight from MainApiService, so a claim is
 * checked against the server rather than against the screen.
 */
package com.norleno.gamebox.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.ApiManager;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.MainApiService;
import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    /**
     * Opens the centre through its ARouter path and takes the screen that starts.
     */
    static TaskActivity openTaskCentre() {
        ARouter.getInstance().build("/app/TaskActivity").navigation();
        return AppHost.startNext(TaskActivity.class);
    }

    /** Opens a card of the task centre and waits for the list to show the given task. */
    static TaskClassifyActivity openCard(TaskActivity centre, int card, String task) {
        centre.findViewById(card).performClick();
        TaskClassifyActivity list = AppHost.startNext(TaskClassifyActivity.class);
        // The list fills asynchronously, so it is only returned once the given title appears.
        AppHost.await(() -> AppHost.texts(list).contains(task));
        return list;
    }

    /** The button of the task row with the given title. */
    static TextView button(Activity list, String task) {
        RecyclerView rv = list.findViewById(R.id.rv_task);
        // Only rows that are currently laid out are children of the RecyclerView, so a task
        // scrolled off screen is not found and ends in the AssertionError below.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Rows are matched by exact title text, and the first match wins.
            if (task.equals(((TextView) row.findViewById(R.id.task_name)).getText().toString())) {
                return row.findViewById(R.id.task_btn);
            }
        }
        throw new AssertionError("no task " + task);
    }

    static int gold() throws Exception {
        // A synchronous Retrofit call on the test thread. execute() blocks until the server
        // answers, and getData() on the body is the gold balance.
        return ApiManager.getInstance().create(MainApiService.class).getGoldCoin().execute().body().getData();
    }

    @Test
    public void taskCentreShowsNoviceTasksDone() throws Exception {
        AppHost.login("demo01", "123456");
        // The real-name check is done directly against the API first, so the centre opens with
        // that novice task already complete.
        ApiManager.getInstance().create(MainApiService.class).verifiedName("张三", "11010519491231002X").execute();
        TaskActivity centre = openTaskCentre();
        AppHost.await(() -> AppHost.texts(centre).contains("已完成"));
    }

    @Test
    public void eachCardListsItsKindOfTasks() {
        AppHost.login("demo01", "123456");
        TaskActivity centre = openTaskCentre();
        // The novice list must hold a novice task and its heading but no task from the daily list.
        TaskClassifyActivity novice = openCard(centre, R.id.cl_new, "修改昵称");
        assertTrue(AppHost.texts(novice).contains("新手任务"));
        assertFalse(AppHost.texts(novice).contains("每日充值"));
        TaskClassifyActivity medal = openCard(centre, R.id.cl_achievement, "初露锋芒");
        assertTrue(AppHost.texts(medal).contains("成就任务"));

        // The daily card goes through QianDaoActivity first, and that screen's daily-task link
        // opens the list.
        centre.findViewById(R.id.cl_daily).performClick();
        QianDaoActivity qianDao = AppHost.startNext(QianDaoActivity.class);
        qianDao.findViewById(R.id.tv_daily_task).performClick();
        TaskClassifyActivity daily = AppHost.startNext(TaskClassifyActivity.class);
        AppHost.await(() -> AppHost.texts(daily).contains("每日充值"));
        assertTrue(AppHost.texts(daily).contains("每日任务"));
    }

    @Test
    public void claimingAFinishedTaskRaisesGold() throws Exception {
        AppHost.login("demo01", "123456");
        // The balance is read from the server before the claim, so the rise can be measured
        // exactly.
        int before = gold();
        TaskClassifyActivity novice = openCard(openTaskCentre(), R.id.cl_new, "修改昵称");
        // A finished but unclaimed task shows the claim label, and after the click its row must
        // switch to the done label.
        assertEquals("领取奖励", button(novice, "修改昵称").getText().toString());
        button(novice, "修改昵称").performClick();
        AppHost.await(() -> "已完成".equals(button(novice, "修改昵称").getText().toString()));
        // The claim is worth 100 gold, so a balance of 500 before must read 600 after.
        assertEquals(before + 100, gold());
    }

    @Test
    public void unfinishedTaskOpensWhereItIsDone() {
        // For this account the real-name task is still in progress, so its button must open
        // SafeActivity instead of claiming.
        AppHost.login("player04", "123456");
        TaskClassifyActivity novice = openCard(openTaskCentre(), R.id.cl_new, "实名认证");
        assertEquals("进行中", button(novice, "实名认证").getText().toString());
        button(novice, "实名认证").performClick();
        AppHost.startNext(SafeActivity.class);
    }

    /** player04 takes the avatar task and picks this picture in the album. */
    private static void pickForAvatarTask(File picture) {
        AppHost.login("player04", "123456");
        TaskClassifyActivity novice = openCard(openTaskCentre(), R.id.cl_new, "上传头像");
        // The storage read permission is granted first, so the album option goes straight to the
        // picker without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        button(novice, "上传头像").performClick();
        // The task button opens a dialog, and its album entry starts the picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(novice).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivers the picker's answer as RESULT_OK with a file Uri for the given picture.
        shadowOf(novice).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * Both avatar tests run in a configuration 720dp tall.
     */
    @Test
    @Config(qualifiers = "h720dp")
    public void avatarTaskUploadsAPictureFromTheAlbum() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 300 by 200 PNG, so the picked file decodes.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickForAvatarTask(picture);
        // The upload counts as done once the headimgurl preference takes a value containing
        // /avatar/4_.
        AppHost.await(() -> SPUtil.get("headimgurl", "").contains("/avatar/4_"));
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void anUnreadablePictureIsNotUploaded() throws Exception {
        // With invalid data not allowed, Robolectric's BitmapFactory fails on bytes that are not
        // an image instead of making a placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Plain text under a .png name, so only decoding can reveal that it is not a picture.
            out.write("no picture".getBytes());
        }
        pickForAvatarTask(picture);
        // Waits a fixed 1.5 seconds because nothing signals a skipped upload. headimgurl must
        // still be empty afterwards.
        AppHost.settle(1500);
        assertEquals("", SPUtil.get("headimgurl", ""));
    }
}
