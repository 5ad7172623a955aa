/*
 * Opens the coupon screen through ARouter as the demo user and reads each tab's fragment from the
 * pager by the tag that FragmentPagerAdapter gives it. The first test checks that tab 1 lists its
 * coupons and tab 0 does not, then taps the "已过期" title and waits for tab 2's list. The second
 * starts a refresh through the listener, scrolls before the reply, and expects the coupons to be
 * listed again.
 */
package com.norleno.gamebox.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertFalse;

/** My coupons: unused, used and expired tabs, each listing its own coupons. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    @Test
    public void eachTabListsItsOwnCoupons() {
        AppHost.login("demo01", "123456");
        ARouter.getInstance().build("/app/MyCouponActivity").navigation();
        MyCouponActivity activity = AppHost.startNext(MyCouponActivity.class);
        // The tab at position 1 holds these three texts. The same coupon name must be absent from
        // position 0.
        AppHost.await(() -> AppHost.texts(page(activity, 1)).containsAll(java.util.Arrays.asList("铁甲三国首充券", "满100减20.00元", "通用代金券")));
        assertFalse(AppHost.texts(page(activity, 0)).contains("铁甲三国首充券"));

        ArrayList<View> title = new ArrayList<>();
        // The indicator's title is found by its text because the test has no id for it. The first
        // match is tapped.
        activity.findViewById(R.id.magicIndicator_coupon_activity).findViewsWithText(title, "已过期", View.FIND_VIEWS_WITH_TEXT);
        title.get(0).performClick();
        AppHost.await(() -> AppHost.texts(page(activity, 2)).contains("限时代金券"));
    }

    /** The view of the tab at this position, as the pager tags its fragments. */
    private static View page(MyCouponActivity activity, int position) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // fragments. A tab not yet created has no fragment, and getView then throws.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_coupon_activity + ":" + position).getView();
    }

    @Test
    public void aScrollWhileARefreshWaitsMeetsTheEmptiedListAndTheCouponsComeBack() {
        AppHost.login("demo01", "123456");
        ARouter.getInstance().build("/app/MyCouponActivity").navigation();
        MyCouponActivity activity = AppHost.startNext(MyCouponActivity.class);
        AppHost.await(() -> AppHost.texts(page(activity, 1)).contains("铁甲三国首充券"));
        RecyclerView list = page(activity, 1).findViewById(R.id.rv_fragment_refresh);
        // The listener is read from SwipeRefreshLayout's private mListener, so the refresh runs
        // without a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(page(activity, 1).findViewById(R.id.refresh_fragment_refresh), "mListener");
        pull.onRefresh();
        // The scroll lands while the refresh still waits for its reply, when the list has been
        // emptied.
        list.scrollBy(0, 200);
        AppHost.await(() -> AppHost.texts(list).contains("铁甲三国首充券"));
    }
}
