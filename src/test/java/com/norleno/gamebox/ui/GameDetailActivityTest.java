/*
 * Robolectric tests of the game detail page, run against the AppHost test host, which logs in,
 * polls conditions and collects the texts a view shows. The static open helper starts the page
 * with a "gid" extra and blocks until the "猜你喜欢" section text appears, so callers get a page whose
 * detail has arrived. GameDownloadActivityTest and InputTextActivityTest reuse open. The tests
 * claim a coupon and reopen the page to see it marked, tap the WeChat share option, and check that
 * share does nothing when no detail loads.
 */
package com.norleno.gamebox.ui;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {

    /** The game page as ARouter's /app/GameDetailActivity navigation opens it, with its detail shown. */
    public static GameDetailActivity open(String gid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("gid", gid);
        GameDetailActivity page = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        // setup() returns before the detail reply arrives, so polling the page's texts for this
        // section title is what makes the returned page hold its loaded detail.
        AppHost.await(() -> AppHost.texts(page).contains("猜你喜欢"));
        return page;
    }

    @Test
    public void claimsAnExclusiveCouponOnce() {
        AppHost.login("demo01", "123456");
        GameDetailActivity page = open("1");
        assertTrue(AppHost.texts(page).containsAll(java.util.Arrays.asList("星辰物语", "3.5折", "首发", "上线送VIP8", "满50减10元")));
        RecyclerView coupons = page.findViewById(R.id.rv_gameDetail_discount);
        // The first coupon row exists only because open waited for the detail. Its claim button is
        // tapped once.
        coupons.getChildAt(0).findViewById(R.id.tv_gameDetail_discount_get).performClick();
        AppHost.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // A newly opened page for the same gid must show "已领取". This proves the claim outlives the
        // tapped row and reaches a fresh load.
        assertTrue(AppHost.texts(open("1")).contains("已领取"));
    }

    @Test
    public void shareReportsThatWechatIsMissing() {
        AppHost.login("demo01", "123456");
        GameDetailActivity page = open("1");
        page.findViewById(R.id.gamedetail_iv_share).performClick();
        // The latest dialog is the share sheet just opened. The Robolectric device has no WeChat
        // app, so the expected outcome is the not-installed toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.socialize_imageview_wechat).performClick();
        AppHost.await(() -> "Wechat未安装".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareWaitsForTheGameDetail() {
        AppHost.login("demo01", "123456");
        // Gid "99" is built directly rather than through open, since open waits for detail text.
        // settle(1000) then gives any reply a second to arrive.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("gid", "99");
        GameDetailActivity page = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        AppHost.settle(1000);
        page.findViewById(R.id.gamedetail_iv_share).performClick();
        // No dialog at all means the share tap was ignored while the page had no game detail.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
