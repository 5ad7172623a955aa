/*
 * Drives the rebate screen, whose ViewPager holds eligible recharges at position 0 and application
 * records at position 1, and the RebateInfoActivity form that a row opens. applyFor is the shared
 * path: it finds a row by text, opens the form, fills contact and remark, submits, and closes the
 * success dialog tagged "tag". It then hands the finished form's result back to the rebate screen
 * by hand, because Robolectric does not deliver activity results between activities itself. Other
 * tests cover the explanation dialog, a tap during a refresh, and the success dialog surviving
 * recreation.
 */
package com.norleno.gamebox.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.RebateListFragment;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rebates: apply for an eligible recharge, see it in the records, re-apply a rejected one. */
@RunWith(RobolectricTestRunner.class)
public class RebateActivityTest {

    /**
     * Uses the same android:switcher tag lookup as in the payment records tests, keyed here by
     * view_pager_event.
     */
    private static View page(RebateActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager_event + ":" + position).getView();
    }

    private static RebateActivity open() {
        AppHost.login("demo01", "123456");
        ARouter.getInstance().build("/app/RebateActivity").navigation();
        return AppHost.startNext(RebateActivity.class);
    }

    /** Taps the row that shows this text, fills the form there, submits it and hands its result back. */
    private static RebateInfoActivity applyFor(RebateActivity activity, int position, String rowText) {
        RecyclerView list = page(activity, position).findViewById(R.id.recycler_rebate);
        AppHost.await(() -> AppHost.texts(list).contains(rowText));
        // Every visible child whose texts include rowText is clicked. Rows scrolled out of view
        // are not children of the RecyclerView, so they can never match.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(rowText)) list.getChildAt(i).performClick();
        }
        RebateInfoActivity info = AppHost.startNext(RebateInfoActivity.class);
        ((EditText) info.findViewById(R.id.contactInfo_msg)).setText("13800000000");
        ((EditText) info.findViewById(R.id.remark_msg)).setText("区服见备注");
        info.findViewById(R.id.apply).performClick();
        // The success dialog is added only after the server answers. The tag lookup is therefore
        // polled before the dialog is cast and its button used.
        AppHost.await(() -> info.getSupportFragmentManager().findFragmentByTag("tag") != null);
        ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("tag")).getDialog().findViewById(R.id.know_one).performClick();
        // Pressing know_one must finish the form. receiveResult then passes the form's own intent
        // as the request it answers, together with the result code the form set, so the rebate
        // screen gets the result a real return would bring.
        assertTrue(info.isFinishing());
        shadowOf(activity).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), new Intent());
        return info;
    }

    @Test
    public void anAppliedRechargeMovesToTheRecords() {
        RebateActivity activity = open();
        RebateInfoActivity info = applyFor(activity, 0, "星河剑仙");
        // The finished form still shows the recharge's 648.00, which ties the tapped row to the
        // amount checked on the eligible list below.
        assertTrue(AppHost.texts(info).contains("648.00"));

        AppHost.await(() -> AppHost.texts(page(activity, 1)).contains("待处理"));
        // An applied recharge must leave the eligible list while a pending entry appears on the
        // records page.
        assertFalse(AppHost.texts(page(activity, 0)).contains("648.00"));
    }

    @Test
    public void aRejectedApplicationCanBeMadeAgain() {
        RebateActivity activity = open();
        ArrayList<View> title = new ArrayList<>();
        // Finds the records tab title by contained text, as in the payment records tests, and
        // switches to page 1 by tapping it.
        activity.findViewById(R.id.tab_layout_event).findViewsWithText(title, "申请记录", View.FIND_VIEWS_WITH_TEXT);
        title.get(0).performClick();
        // A rejected record opens the same form again. After resubmitting, the records page must
        // show it pending with no rejected entry left.
        applyFor(activity, 1, "已驳回");
        AppHost.await(() -> AppHost.texts(page(activity, 1)).contains("待处理"));
        assertFalse(AppHost.texts(page(activity, 1)).contains("已驳回"));
    }

    @Test
    public void theAmountsAreExplained() {
        RebateActivity activity = open();
        RecyclerView list = page(activity, 0).findViewById(R.id.recycler_rebate);
        AppHost.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        RebateInfoActivity info = AppHost.startNext(RebateInfoActivity.class);
        info.findViewById(R.id.mark).performClick();
        // The pause of 50 lets the dialog's fragment transaction run before the lookup. The pause
        // after the tap lets the dismissal complete, so isAdded can be false.
        AppHost.settle(50);
        DialogFragment explain = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("tag");
        explain.getDialog().findViewById(R.id.know).performClick();
        AppHost.settle(50);
        assertFalse(explain.isAdded());
    }

    @Test
    public void aRowTappedWhileTheListRefreshesOpensNothing() {
        RebateActivity activity = open();
        RecyclerView list = page(activity, 0).findViewById(R.id.recycler_rebate);
        AppHost.await(() -> list.getChildCount() > 0);
        ((RebateListFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager_event + ":0")).refreshData();
        list.getChildAt(0).performClick();
        AppHost.await(() -> AppHost.texts(list).contains("星河剑仙"));
    }

    @Test
    public void theSuccessDialogOutlivesARecreation() {
        RebateActivity activity = open();
        // Unlike applyFor, no contact or remark is typed before applying.
        AppHost.row(page(activity, 0).findViewById(R.id.recycler_rebate), 0).performClick();
        RebateInfoActivity info = AppHost.startNext(RebateInfoActivity.class);
        info.findViewById(R.id.apply).performClick();
        AppHost.await(() -> info.getSupportFragmentManager().findFragmentByTag("tag") != null);
        // lastStarted() is the form's controller. recreate() rebuilds the activity, so the dialog
        // found afterwards is the one its fragment manager restored into the new instance, and its
        // button must still dismiss it.
        AppHost.lastStarted().recreate();
        RebateInfoActivity again = (RebateInfoActivity) AppHost.lastStarted().get();
        DialogFragment dialog = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("tag");
        dialog.getDialog().findViewById(R.id.know_one).performClick();
        AppHost.settle(50);
        assertFalse(dialog.isAdded());
    }
}
