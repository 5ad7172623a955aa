/*
 * Opens the invite screen through its ARouter path and checks it with and without a login. Logged
 * in, it waits for the count text, compares three labels against what the stub server returns,
 * then opens the share sheet and taps QQ, expecting a not-installed toast and a closed sheet.
 * Logged out, after a fixed wait the count stays empty and the invite button opens no dialog.
 */
package com.norleno.gamebox.ui;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;
import com.norleno.gamebox.view.InvateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Invite friends: the server's counts and rule, and the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class InvateActivityTest {

    private static InvateActivity open() {
        // navigation only records a started intent under Robolectric. AppHost.startNext is given
        // the expected class to bring that activity up.
        ARouter.getInstance().build("/app/InvateActivity").navigation();
        return AppHost.startNext(InvateActivity.class);
    }

    @Test
    public void inviteShowsTheServersCountsAndSharesThroughTheSheet() {
        AppHost.login("demo01", "123456");
        InvateActivity invite = open();
        TextView number = invite.findViewById(R.id.invate_tv_number);
        // The count view is empty until the server replies, so any text means the counts have
        // loaded.
        AppHost.await(() -> number.getText().length() > 0);

        // Each figure is followed by a newline and its unit.
        assertEquals("2\n个", number.getText().toString());
        assertEquals("4\n(平台币)", ((TextView) invite.findViewById(R.id.invate_tv_ruleconten)).getText().toString());
        assertEquals("每邀请一位好友注册奖励2元", ((TextView) invite.findViewById(R.id.invate_tv_rulecontent)).getText().toString());

        invite.findViewById(R.id.btn_invate).performClick();
        // This waits for the InvateDialog specifically, not just any dialog.
        AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof InvateDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.socialize_imageview_qq).performClick();
        AppHost.await(() -> "QQ未安装".equals(ShadowToast.getTextOfLatestToast()));
        // The sheet closes after a share attempt even though the attempt fails.
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void withoutLoginNoCountsAndNoShareSheet() {
        InvateActivity invite = open();
        // The test checks for something that never happens, so there is nothing to poll. A fixed
        // 1.5 s wait stands in for the reply time.
        AppHost.settle(1500);
        assertEquals("", ((TextView) invite.findViewById(R.id.invate_tv_number)).getText().toString());

        invite.findViewById(R.id.btn_invate).performClick();
        AppHost.settle(500);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
