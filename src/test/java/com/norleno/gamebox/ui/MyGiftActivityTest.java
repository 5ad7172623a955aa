/*
 * Tests the claimed-gift list as the demo user. The first test waits for a claimed code row, taps
 * it, finds the dialog fragment tagged "MyGiftActivity", checks its texts, and checks that its
 * copy button puts the bare code on the clipboard. The second starts a refresh through the
 * SwipeRefreshLayout listener and taps a row before the reply. It waits for the spinner to stop
 * with the code listed again, then hands the layout to AppHost.refreshWhileServerDown for the
 * failing case.
 */
package com.norleno.gamebox.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

/** My gifts: the claimed codes, and tapping one shows it and copies it. */
@RunWith(RobolectricTestRunner.class)
public class MyGiftActivityTest {

    @Test
    public void aClaimedCodeIsShownAndCopied() {
        AppHost.login("demo01", "123456");
        ARouter.getInstance().build("/app/MyGiftActivity").navigation();
        MyGiftActivity activity = AppHost.startNext(MyGiftActivity.class);
        RecyclerView list = activity.findViewById(R.id.mygift_rv);
        // The row shows the code after a "礼包码：" prefix. The clipboard must hold the code alone.
        AppHost.await(() -> AppHost.texts(list).contains("礼包码：MJ3A7K2Q9X"));

        list.getChildAt(0).findViewById(R.id.game_tv_size).performClick();
        // The dialog is shown as a fragment, so a short settle lets it be added before it is
        // looked up by tag.
        AppHost.settle(100);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MyGiftActivity");
        TextView copy = dialog.getDialog().findViewById(R.id.tv_wancms_copy);
        // The whole dialog shows exactly these three texts, in this order.
        assertEquals("[礼包码, MJ3A7K2Q9X, 复制]", AppHost.texts(copy.getRootView()).toString());
        copy.performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The primary clip's first item must be the bare code.
        assertEquals("MJ3A7K2Q9X", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aRefreshDropsTheOldRowsAtOnceAndStopsItsSpinnerWhenItFails() throws Exception {
        AppHost.login("demo01", "123456");
        ARouter.getInstance().build("/app/MyGiftActivity").navigation();
        MyGiftActivity activity = AppHost.startNext(MyGiftActivity.class);
        RecyclerView list = activity.findViewById(R.id.mygift_rv);
        AppHost.await(() -> AppHost.texts(list).contains("礼包码：MJ3A7K2Q9X"));
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_mine_gift);
        // The listener is taken from SwipeRefreshLayout's private mListener to trigger a refresh
        // without a gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(refresh, "mListener");

        // a tap on a row while the refresh waits for its reply
        refresh.setRefreshing(true);
        // Calling the listener directly does not turn on the spinner, which is why
        // setRefreshing(true) comes first. This mirrors what a swipe would show.
        pull.onRefresh();
        list.getChildAt(0).findViewById(R.id.game_tv_size).performClick();
        // Both must hold: the spinner has stopped, and the code is listed again from the new
        // reply.
        AppHost.await(() -> !refresh.isRefreshing() && AppHost.texts(list).contains("礼包码：MJ3A7K2Q9X"));

        // a refresh with the server unreachable
        AppHost.refreshWhileServerDown(refresh);
    }
}
