/*
 * Tests a deal's page and buying it, against the stub server's seeded deals 101, 105 and 108. open
 * builds the same ARouter route the market rows use and takes the started activity through
 * AppHost.startNext. The buying test walks the buy notice dialog, then the payment screen, with
 * both payment choices failing in this environment. The other tests cover buying without a login,
 * the seller's own pending deal and a deal that was already bought.
 */
package com.norleno.gamebox.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.glide.pick_view.GPreviewActivity;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.DialogDealBuyNotice;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A deal's page and buying it, against the stub server's seeded deals. */
@RunWith(RobolectricTestRunner.class)
public class DealDetailActivityTest {

    /** Opens a deal the way the market's rows do. */
    static DealDetailActivity open(String id) {
        // The route has no context, so its start is recorded on the application, where
        // AppHost.startNext polls for it.
        ARouter.getInstance().build("/app/DealDetailActivity").withString("id", id).withInt("model", 1).navigation();
        DealDetailActivity detail = AppHost.startNext(DealDetailActivity.class);
        // An empty recharge field means the deal's reply has not been bound yet, so open waits
        // until it is filled.
        AppHost.await(() -> !((TextView) detail.findViewById(R.id.tv_role_recharge)).getText().toString().isEmpty());
        return detail;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theDealPageShowsTheAccountAndPreviewsItsImages() {
        DealDetailActivity detail = open("101");
        // These texts come from seeded deal 101: the account title, server, recharge amount,
        // price, game and platform, and the buy button.
        assertTrue(AppHost.texts(detail).containsAll(java.util.Arrays.asList(
                "满级剑客", "区服: 双线1服", "2000元", "288.00", "星辰物语", "安卓", "购买")));
        RecyclerView images = detail.findViewById(R.id.recycler_deal_detail);
        // The image grid fills once its two pictures are bound. Tapping the second must open the
        // picture preview, and startNext fails if nothing starts.
        AppHost.await(() -> images.getChildCount() == 2);
        images.getChildAt(1).performClick();
        AppHost.startNext(GPreviewActivity.class);
    }

    @Test
    public void buyingShowsTheOrderAndThePaymentStaysUnpaid() {
        AppHost.login("demo01", "123456");
        open("101").findViewById(R.id.btn_buy).performClick();
        DealPayActivity pay = AppHost.startNext(DealPayActivity.class);
        assertEquals("满级剑客带稀有坐骑", text(pay, R.id.text_deal_title));
        assertEquals("星辰物语", text(pay, R.id.text_deal_game_name));
        // The notice dialog is found by its fragment tag, which is its class name.
        DialogFragment notice = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag(DialogDealBuyNotice.class.getName());
        // Confirming before the agree box is ticked must leave the dialog open. settle gives any
        // dismissal time to run before isAdded is checked.
        notice.requireView().findViewById(R.id.verity_button).performClick();
        AppHost.settle(100);
        assertTrue(notice.isAdded());
        notice.requireView().findViewById(R.id.rb_select).performClick();
        notice.requireView().findViewById(R.id.verity_button).performClick();
        // With the box ticked, the same button closes the dialog.
        AppHost.await(() -> !notice.isAdded());

        pay.findViewById(R.id.btn_pay).performClick();
        // The default payment choice needs WeChat, which the test environment lacks, so only the
        // install prompt toast appears.
        AppHost.await(() -> "请安装微信后在进行授权登录".equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(R.id.rl_zfb).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // Switching to the rl_zfb choice also fails, so the order stays unpaid.
        AppHost.await(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buyingWithoutLoginOpensNoPayment() {
        open("101").findViewById(R.id.btn_buy).performClick();
        AppHost.settle(300);
        // Drains every start the application recorded, so the test fails only if one of them is
        // the payment screen.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(DealPayActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void theSellerCancelsAPendingSaleAndSeesItsRecords() {
        AppHost.login("demo01", "123456");
        // Deal 105 is demo01's own pending sale, so the buy button shows the cancel-sale label.
        DealDetailActivity detail = open("105");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_buy).getVisibility());
        assertEquals("取消出售", text(detail, R.id.btn_buy));
        detail.findViewById(R.id.btn_buy).performClick();
        // Cancelling opens the trade records and finishes the deal page.
        AppHost.startNext(DealRecordActivity.class);
        assertTrue(detail.isFinishing());
        // Reopening the deal shows it as off the shelf.
        assertTrue(AppHost.texts(open("105")).contains("已下架"));
    }

    @Test
    public void aBoughtDealIsReadOnly() {
        AppHost.login("demo01", "123456");
        DealDetailActivity detail = open("108");
        // Deal 108 is one demo01 bought. Its page shows the bought status, hides the buy button
        // and hides the off-shelf row.
        assertTrue(AppHost.texts(detail).contains("已购买"));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_buy).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_offshelf).getVisibility());
    }
}
