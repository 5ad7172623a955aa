/*
 * Drives the payment records screen through ARouter and reads its two ViewPager pages by the tags
 * a FragmentPagerAdapter gives its fragments. One test logs in, taps the tab titled 消费记录 and waits
 * for a game payment's amount, game and status on page 1. The other places eleven top-up orders
 * through GetDataImpl before opening the screen and counts the rows on page 0.
 */
package com.norleno.gamebox.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.network.GetDataImpl;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** Payment records from the old stack: top-up orders, then game payments. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsRecordActivityTest {

    private static PaymentsRecordActivity open() {
        ARouter.getInstance().build("/app/PaymentsRecordActivity").navigation();
        return AppHost.startNext(PaymentsRecordActivity.class);
    }

    /**
     * Looks a page up by its android:switcher:<pager id>:<position> tag. Position 0 holds the
     * top-up list and 1 the game payments. If that page has not been created yet,
     * findFragmentByTag gives null and getView throws NullPointerException.
     */
    private static View page(PaymentsRecordActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_payments_record + ":" + position).getView();
    }

    @Test
    public void gamePaymentsShowInTheirTab() {
        AppHost.login("demo01", "123456");
        PaymentsRecordActivity activity = open();
        ArrayList<View> title = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects every view under the indicator
        // whose text contains the string, ignoring case. The first match is taken as the tab
        // title.
        activity.findViewById(R.id.magicIndicator_payments_record).findViewsWithText(title, "消费记录", View.FIND_VIEWS_WITH_TEXT);
        title.get(0).performClick();
        // Waits instead of asserting at once, because the page fills its rows after the tab
        // switch. All three strings must show on page 1 together.
        AppHost.await(() -> AppHost.texts(page(activity, 1)).containsAll(java.util.Arrays.asList("648.00", "星辰物语", "已完成")));
    }

    @Test
    public void theFirstOfSeveralPagesOfTopUpsShows() {
        AppHost.login("demo01", "123456");
        // Eleven orders, with i running from 1 to 11. Each call passes i as its second argument
        // and builds the last one from i * 10, so i = 3 gives "30平台币".
        for (int i = 1; i <= 11; i++) {
            GetDataImpl.getInstance(RuntimeEnvironment.getApplication())
                    .weChatServer("wx", i, "demo01", "", "", i * 10 + "平台币");
        }
        PaymentsRecordActivity activity = open();
        RecyclerView list = page(activity, 0).findViewById(R.id.charge_record_rv);
        // The wait only needs the first rows to appear. The exact count of 11 is asserted
        // afterwards, so a list that showed only part of the eleven orders fails here.
        AppHost.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
