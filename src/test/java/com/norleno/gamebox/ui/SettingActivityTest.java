/*
 * Tests the settings screen opened through ARouter: logout, the version check and the update
 * dialog's lifetime. Raising the server's latest version with setLatestVersion("1.1.0") makes the
 * check offer an update, shown as an UpDateDialog that LoginActivityTest.page finds. The last test
 * counts the receivers registered for DownloadManager.ACTION_DOWNLOAD_COMPLETE. Agreeing twice
 * must leave one receiver, and destroying the screen must leave none.
 */
package com.norleno.gamebox.ui;

import android.app.DownloadManager;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.ApiManager;
import com.cn.privemex.utils.SPUtil;
import com.cn.privemex.widget.UpDateDialog;
import com.norleno.gamebox.MainApiService;
import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.norleno.gamebox.ui.LoginActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity open() {
        ARouter.getInstance().build("/app/SettingActivity").navigation();
        return AppHost.startNext(SettingActivity.class);
    }

    @Test
    public void logsOutOnTheServerAndHere() throws Exception {
        AppHost.login("demo01", "123456");
        String token = SPUtil.get("token", "");
        SettingActivity activity = open();
        activity.findViewById(R.id.btn_logout).performClick();
        AppHost.await(activity::isFinishing);
        assertFalse(SPUtil.get("is_login", false));
        // After logout the old token is put back by hand, so a server call can show it is no
        // longer accepted. The gold request made with it must answer code 100010.
        SPUtil.put("token", token);
        assertEquals("100010", ApiManager.getInstance().create(MainApiService.class).getGoldCoin().execute().body().getCode());
    }

    @Test
    public void offersANewerVersion() {
        SettingActivity activity = open();
        activity.findViewById(R.id.setting_rL_versionupdate).performClick();
        // Before the version is raised, the check reports the app is current. After raising it,
        // the next tap must show the dialog instead.
        AppHost.await(() -> "你的版本已经是最新的了".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.server().setLatestVersion("1.1.0");
        activity.findViewById(R.id.setting_rL_versionupdate).performClick();
        AppHost.await(() -> page(activity.getSupportFragmentManager(), UpDateDialog.class) != null);
    }

    @Test
    public void updateDialogClosesWhenTheScreenIsRecreated() {
        AppHost.server().setLatestVersion("1.1.0");
        SettingActivity activity = open();
        activity.findViewById(R.id.setting_rL_versionupdate).performClick();
        AppHost.await(() -> page(activity.getSupportFragmentManager(), UpDateDialog.class) != null);
        // The dialog shown before recreate must not be restored into the new instance. The settle
        // lets pending fragment work finish before the check.
        SettingActivity recreated = (SettingActivity) AppHost.lastStarted().recreate().get();
        AppHost.settle(100);
        assertNull(page(recreated.getSupportFragmentManager(), UpDateDialog.class));
    }

    @Test
    public void theUpdateReceiverIsReleasedWithTheScreen() {
        AppHost.server().setLatestVersion("1.1.0");
        SettingActivity activity = open();
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.setting_rL_versionupdate).performClick();
            AppHost.await(() -> page(activity.getSupportFragmentManager(), UpDateDialog.class) != null);
            // Each round agrees and then dismisses the dialog directly, so the next tap opens a
            // fresh one. Two agrees must still leave only one completion receiver.
            page(activity.getSupportFragmentManager(), UpDateDialog.class).getView().findViewById(R.id.btn_agree).performClick();
            page(activity.getSupportFragmentManager(), UpDateDialog.class).dismiss();
            AppHost.settle(50);
        }
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size());
        // Driving the controller through pause, stop and destroy must unregister that receiver,
        // leaving zero for the same intent.
        AppHost.lastStarted().pause().stop().destroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size());
    }
}
