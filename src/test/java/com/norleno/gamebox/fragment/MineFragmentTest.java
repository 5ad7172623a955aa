/*
 * Robolectric tests of MainActivity's mine tab. mineTab sets up the given controller and opens the
 * tab, and text reads a TextView's text. The first test checks the logged-in user's name, id and
 * balances from the server. The second follows a logged-out avatar tap through SafeActivity, back
 * to the main screen and on to login. The third uses the long press that switches the API
 * environment, then a plain click that opens settings.
 */
package com.norleno.gamebox.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;
import com.norleno.gamebox.ui.LoginActivity;
import com.norleno.gamebox.ui.MainActivity;
import com.norleno.gamebox.ui.SafeActivity;
import com.norleno.gamebox.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * The method takes a controller rather than an activity, so a test can later deliver a new
     * intent to the same activity.
     */
    private static MainActivity mineTab(ActivityController<MainActivity> main) {
        MainActivity activity = main.setup().get();
        activity.findViewById(R.id.ll_user).performClick();
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndBalancesFromTheServer() {
        AppHost.login("demo01", "123456");
        MainActivity activity = mineTab(Robolectric.buildActivity(MainActivity.class));
        // The balances fill in only after the server replies, so they are polled. The name and id
        // are asserted once both balances are present.
        AppHost.await(() -> "88.5".equals(text(activity, R.id.ptb_text)) && "500".equals(text(activity, R.id.jb_text)));
        assertEquals("演示玩家", text(activity, R.id.nick_name_text));
        assertEquals("平台ID:1", text(activity, R.id.user_name_text));
    }

    @Test
    public void anEndedSessionLeadsToTheLoginScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = mineTab(main);
        assertEquals("未登录", text(activity, R.id.nick_name_text));
        // With no login, tapping the avatar opens SafeActivity, which then starts the main screen
        // with needLogin set.
        activity.findViewById(R.id.user_iv_icon).performClick();
        AppHost.startNext(SafeActivity.class);
        Intent[] back = new Intent[1];
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        AppHost.await(() -> (back[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(back[0].getBooleanExtra("needLogin", false));
        // newIntent delivers the intent to the existing activity, and that activity must then open
        // LoginActivity.
        main.newIntent(back[0]);
        AppHost.startNext(LoginActivity.class);
    }

    @Test
    public void switchesTheApiEnvironmentAndOpensSettings() {
        MainActivity activity = mineTab(Robolectric.buildActivity(MainActivity.class));
        activity.findViewById(R.id.setting_parent).performLongClick();
        ListView choices = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        assertEquals(0, choices.getCheckedItemPosition());
        shadowOf(choices).performItemClick(1);
        // Choosing item 1 stores api_type 2. The 1 passed to SPUtil.get is only the default used
        // when nothing is stored.
        assertEquals(2, (int) SPUtil.get("api_type", 1));
        // A plain click, unlike the long press, opens the settings screen.
        activity.findViewById(R.id.setting_parent).performClick();
        AppHost.startNext(SettingActivity.class);
    }
}
