/*
 * Opens the gold mall by route for a logged-in account and checks it against the stub server. It
 * covers exchanging a voucher, the refusals for a voucher already held or too little gold, the
 * coin history tabs, and keeping lists whole when a refresh overlaps a pending claim or a
 * recreation. Each test starts from a loaded screen, and balances are read from the screen's label
 * text. A voucher's name is turned into its confirm dialog by clicking its row.
 */
package com.norleno.gamebox.ui;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.ApiManager;
import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The gold mall: balance, vouchers, exchanging one for gold, and the links to my coupons and coin history. */
@RunWith(RobolectricTestRunner.class)
public class VouchersActivityTest {

    private VouchersActivity openMall() {
        return openMall("demo01", "我的金币:500");
    }

    /**
     * Waiting on both the balance text and a voucher name means both loads have reached the screen
     * before the test acts.
     */
    private VouchersActivity openMall(String user, String balance) {
        AppHost.login(user, "123456");
        ARouter.getInstance().build("/app/VouchersActivity").navigation();
        VouchersActivity activity = AppHost.startNext(VouchersActivity.class);
        AppHost.await(() -> AppHost.texts(activity).contains(balance) && AppHost.texts(activity).contains("星辰物语代金券"));
        return activity;
    }

    private Dialog tap(VouchersActivity activity, String couponName) {
        RecyclerView list = activity.findViewById(R.id.mall_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks every laid-out row whose texts include the name, not just the first. Rows off
            // screen are not children and are never clicked.
            if (AppHost.texts(list.getChildAt(i)).contains(couponName)) list.getChildAt(i).performClick();
        }
        // A short settle lets the dialog from the click be shown before it is fetched.
        AppHost.settle(50);
        // If no row matched, this is whatever dialog was shown last, possibly none.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void exchangingAVoucherSpendsGoldAndAddsItToMyCoupons() {
        VouchersActivity activity = openMall();
        tap(activity, "星辰物语代金券").findViewById(R.id.dialog_djq_sure).performClick();
        // The exchange costs 300 gold here: 500 before, 200 after.
        AppHost.await(() -> AppHost.texts(activity).contains("我的金币:200"));

        activity.findViewById(R.id.vouchers_my_djq).performClick();
        MyCouponActivity coupons = AppHost.startNext(MyCouponActivity.class);
        AppHost.await(() -> AppHost.texts(coupons).contains("星辰物语代金券"));
    }

    @Test
    public void aVoucherAlreadyExchangedCannotBeConfirmed() {
        // This account already holds that voucher, so the confirm button starts disabled.
        View sure = tap(openMall(), "通用代金券").findViewById(R.id.dialog_djq_sure);
        assertFalse(sure.isEnabled());
    }

    @Test
    public void withTooLittleGoldTheExchangeIsRefused() {
        // An account with only 100 gold. The confirm is answered by a toast, and the balance label
        // stays at 100.
        VouchersActivity activity = openMall("seller01", "我的金币:100");
        tap(activity, "星辰物语代金券").findViewById(R.id.dialog_djq_sure).performClick();
        AppHost.await(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppHost.texts(activity).contains("我的金币:100"));
    }

    @Test
    public void coinHistoryShowsEarnedThenSpent() {
        VouchersActivity activity = openMall();
        activity.findViewById(R.id.vouchers_conin_deli).performClick();
        GoldCoinDetailActivity history = AppHost.startNext(GoldCoinDetailActivity.class);
        AppHost.await(() -> AppHost.texts(history).contains("完成任务：绑定手机"));
        // The first tab lists earnings such as +300 for a finished task. The tab at index 1 lists
        // spending such as -100 and must not show the earning line.
        assertTrue(AppHost.texts(history).contains("+300"));

        com.google.android.material.tabs.TabLayout tabs = history.findViewById(R.id.vouchers_tablayout);
        tabs.getTabAt(1).view.performClick();
        AppHost.await(() -> AppHost.texts(history).contains("-100"));
        assertFalse(AppHost.texts(history).contains("+300"));
    }

    @Test
    public void aRefreshWhileAClaimOrATapWaitsKeepsTheListWhole() throws InterruptedException {
        VouchersActivity activity = openMall();
        // The refresh layout's private mListener is read by reflection, so a pull can be fired
        // without a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(activity.findViewById(R.id.easyrefreshlayout), "mListener");
        // Starts a claim whose answer must still be pending when the refresh begins.
        tap(activity, "星辰物语代金券").findViewById(R.id.dialog_djq_sure).performClick();
        // The server has taken the claim and its answer waits on the main looper when the list is pulled again.
        OkHttpClient client = (OkHttpClient) ((Retrofit) ReflectionHelpers.getField(ApiManager.getInstance(), "mRetrofit")).callFactory();
        while (client.dispatcher().runningCallsCount() > 0) Thread.sleep(10);
        // Once runningCallsCount drops to zero, the claim's HTTP exchange is over, so this refresh
        // overlaps its queued result.
        pull.onRefresh();
        RecyclerView list = activity.findViewById(R.id.mall_list);
        // A row is tapped while both answers are pending. The list must end with the voucher
        // present and the balance at 200, and a new tap must find confirm disabled because the
        // voucher is now owned.
        list.getChildAt(0).performClick();
        AppHost.await(() -> AppHost.texts(activity).contains("我的金币:200") && AppHost.texts(list).contains("星辰物语代金券"));
        assertFalse(tap(activity, "星辰物语代金券").findViewById(R.id.dialog_djq_sure).isEnabled());
    }

    @Test
    public void coinHistoryComesBackWholeAfterRecreationAndAFailedRefreshStopsItsSpinner() throws Exception {
        openMall().findViewById(R.id.vouchers_conin_deli).performClick();
        GoldCoinDetailActivity history = AppHost.startNext(GoldCoinDetailActivity.class);
        AppHost.await(() -> AppHost.texts(history).contains("+300"));
        SwipeRefreshLayout refresh = history.findViewById(R.id.refresh_gold);
        // A refresh made while the server cannot answer must end without leaving the spinner
        // running.
        AppHost.refreshWhileServerDown(refresh);

        // After recreation the earned line must come back once, and the spending tab must still
        // load on its own.
        GoldCoinDetailActivity again = (GoldCoinDetailActivity) AppHost.lastStarted().recreate().get();
        AppHost.await(() -> AppHost.texts(again).contains("+300"));
        // Collections.frequency counts exact matches, so 1 shows the entry was not added a second
        // time after recreation.
        assertEquals(1, java.util.Collections.frequency(AppHost.texts(again), "完成任务：绑定手机"));
        assertFalse(AppHost.texts(again).contains("-100"));
        com.google.android.material.tabs.TabLayout tabs = again.findViewById(R.id.vouchers_tablayout);
        tabs.getTabAt(1).view.performClick();
        AppHost.await(() -> AppHost.texts(again).contains("-100"));
        assertFalse(AppHost.texts(again).contains("+300"));
    }
}
