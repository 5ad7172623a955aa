/*
 * Robolectric tests of MainActivity's home tab against the stub server. They cover the feed and
 * banner, the paged author list and pull to refresh, the first-charge coupon and the events
 * shortcut. They also cover the update check with its download and install, recreation, and row
 * rebinding in the home adapters. home builds the activity and waits for three feed texts, and
 * opened checks and returns the next started activity; opened is also used by other test classes.
 * toBottom scrolls to the end, fromJson builds beans from lenient JSON, and shown checks a row
 * view's visibility.
 */
package com.norleno.gamebox.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.MainServiceFragmentAdapter;
import com.norleno.gamebox.adapter.MainSuggestAdapter;
import com.norleno.gamebox.adapter.MainSuggestDAdapter;
import com.norleno.gamebox.adapter.SuggestAAdapter;
import com.norleno.gamebox.adapter.SuggestBAdapter;
import com.norleno.gamebox.network.HttpUrl;
import com.norleno.gamebox.result.GameItemResult;
import com.norleno.gamebox.result.SuggestEntity;
import com.norleno.gamebox.testing.AppHost;
import com.norleno.gamebox.ui.BaseWebViewActivity;
import com.norleno.gamebox.ui.GameDetailActivity;
import com.norleno.gamebox.ui.HtmlGameActivity;
import com.norleno.gamebox.ui.MainActivity;
import com.norleno.gamebox.ui.SearchActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /** The home tab as the app shows it first, with its feed loaded from the stub server. */
    public static FragmentActivity home() {
        FragmentActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The three texts come from different parts of the feed, so the page counts as loaded only
        // once all of them are present.
        AppHost.await(() -> AppHost.texts(a).containsAll(Arrays.asList("云游侠客", "今日开服", "云海仙途")));
        return a;
    }

    @Test
    public void feedShowsBannerHotStripSectionsAndAuthorList() {
        FragmentActivity a = home();
        assertTrue(AppHost.texts(a).containsAll(Arrays.asList("星辰物语", "精品推荐", "折扣专区", "12580人正在玩", "首充福利",
                "满50减10优惠券", "今日开服", "10:00·双线2服", "新游推荐", "画面很美，福利也给力，强烈推荐！")));
        RecyclerView hot = a.findViewById(R.id.rv_main_hotGame);
        // The adapter's item count is checked rather than laid-out children, so the result does
        // not depend on how many games fit on screen.
        assertEquals(5, hot.getAdapter().getItemCount());
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner_main)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // ViewPager keeps neighbouring pages as children, so only the page at left 0, the one on
        // screen, is clicked.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == 0) banner.getChildAt(i).performClick();
        }
        assertEquals("1", opened(GameDetailActivity.class).getStringExtra("gid"));
        // Advancing 3.5 s must move the banner on by exactly one page, from item 0 to item 1.
        AppHost.settle(3500);
        assertEquals(1, banner.getCurrentItem());
    }

    /** The intent of the screen the app just opened. */
    public static Intent opened(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The assertion fails unless the next started activity is exactly the given screen class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void authorListLoadsNextPageAtBottomStartsH5GamesAndStartsOverOnRefresh() {
        FragmentActivity a = home();
        NestedScrollView scroll = a.findViewById(R.id.nsv_main);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rv_main_authorSuggest)).getAdapter();
        toBottom(a, scroll);
        // The refresh check below shows the first page holds 4 items, so 8 means exactly one more
        // page was loaded at the bottom.
        assertEquals(8, list.getData().size());
        SearchActivityTest.click(a.findViewById(R.id.rv_main_authorSuggest), "立即开始");
        assertEquals("http://h5game.appserver.example/5/index.html", opened(HtmlGameActivity.class).getStringExtra("url"));

        scroll.scrollTo(0, 0); // a pull to refresh starts at the top
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, instead of performing a pull gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(a.findViewById(R.id.easyrefreshlayout), "mListener");
        pull.onRefresh();
        // A refresh must reset the list to the 4 first-page items and drop 三国专题 from page two, not
        // append to the existing list.
        AppHost.await(() -> list.getData().size() == 4 && !AppHost.texts(a).contains("三国专题"));
        toBottom(a, scroll);
        // Paging must start again after the refresh, so one scroll to the bottom again gives 8.
        assertEquals(8, list.getData().size());
    }

    /** Scrolls to the end as the user does, once the page has settled. */
    private static void toBottom(FragmentActivity a, NestedScrollView scroll) {
        // Settling first lets the content be measured, so the scroll offset computed next is
        // correct.
        AppHost.settle(500);
        // The offset lines the content's bottom up with the viewport's bottom. For example,
        // content 3000 px tall in a 1000 px view scrolls to 2000.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // 三国专题 is on the second page, so its arrival shows that the next page has loaded.
        AppHost.await(() -> AppHost.texts(a).contains("三国专题"));
    }

    @Test
    public void firstChargeCouponIsClaimedOnTheServer() {
        AppHost.login("demo01", "123456");
        FragmentActivity a = home();
        SearchActivityTest.click(a.findViewById(R.id.rv_main_suggestGame), "领取");
        // The toast and the 已领取 label both depend on the server's reply to the claim, which needs
        // the login above.
        AppHost.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppHost.texts(a).contains("已领取"));
    }

    @Test
    public void eventsShortcutOpensTheEventsPage() {
        home().findViewById(R.id.fragment_layout_activity).performClick();
        Intent intent = AppHost.startNext(BaseWebViewActivity.class).getIntent();
        // The events shortcut hands the web screen HttpUrl.active_page and a fixed title.
        assertEquals(HttpUrl.active_page, intent.getStringExtra("url"));
        assertEquals("游戏活动", intent.getStringExtra("title"));
    }

    @Test
    public void newerServerVersionOffersUpdateThatDownloadsAndInstalls() {
        // Raising the stub server's latest version to 1.0.1 is what makes the update dialog
        // appear; sameVersionOffersNoUpdate shows that none appears otherwise.
        AppHost.server().setLatestVersion("1.0.1");
        // as on a device, the public Downloads folder lies inside external storage (FileProvider's root)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        FragmentActivity a = home();
        // The update dialog is the fragment tagged "main", and its view holds the version and size
        // texts.
        View dialog = a.getSupportFragmentManager().findFragmentByTag("main").getView();
        assertTrue(AppHost.texts(dialog).containsAll(Arrays.asList("版本：1.0.1", "更新大小：25.6M")));
        dialog.findViewById(R.id.btn_agree).performClick();
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        // Agreeing must queue a DownloadManager request for the APK, read here as request 0.
        assertEquals("http://dl.appserver.example/app/gamebox.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

        // DOWNLOAD_COMPLETE is broadcast by hand, as if the download had finished. The installer
        // is then expected to start, recognised by the APK MIME type.
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppHost.settle(100);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionOffersNoUpdate() {
        FragmentActivity a = home();
        // The test waits 300 ms so that a late update dialog would have had time to appear before
        // it checks that none exists.
        AppHost.settle(300);
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag("main"));
    }

    @Test
    public void updateDownloadReceiverGoesWithTheHomeScreen() {
        AppHost.server().setLatestVersion("1.0.1");
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog appears only after the version reply, so the test waits for it before
        // agreeing to the download.
        AppHost.await(() -> c.get().getSupportFragmentManager().findFragmentByTag("main") != null);
        c.get().getSupportFragmentManager().findFragmentByTag("main").getView().findViewById(R.id.btn_agree).performClick();
        // After the activity is destroyed, no registered receiver may still listen for
        // ACTION_DOWNLOAD_COMPLETE.
        c.pause().stop().destroy();
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    @Test
    public void recreatedHomeKeepsOneSetOfTabsAndTheGamesOfItsOpeningsPages() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.await(() -> AppHost.texts(c.get()).contains("10:00·双线2服"));
        // recreate saves and restores state, so fragments come back through the FragmentManager,
        // where duplicates or empty pages would show.
        c.recreate();
        List<Fragment> restored = c.get().getSupportFragmentManager().getFragments();
        // Restored fragments must not be doubled by newly added ones: there must be exactly one
        // MainFragment and two MainServiceFragment pages.
        assertEquals(1, restored.stream().filter(f -> f instanceof MainFragment).count());
        List<Fragment> pages = restored.stream().filter(f -> f instanceof MainServiceFragment).collect(Collectors.toList());
        assertEquals(2, pages.size());
        for (Fragment page : pages) {
            // Each restored openings page must have games in its list again after the restore.
            assertTrue(((RecyclerView) page.getView()).getAdapter().getItemCount() > 0);
        }
    }

    private static <T> List<T> fromJson(String json, Class<T[]> type) {
        // The result is wrapped in an ArrayList because Arrays.asList is fixed-size and rejects
        // adding or removing items.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, type)));
    }

    private static boolean shown(BaseViewHolder row, int id) {
        return row.getView(id).getVisibility() == View.VISIBLE;
    }

    /** A reused row shows what its new game or section has, not what the row showed before. */
    @Test
    public void reusedHomeRowsShowTheirNewItem() {
        // full sets every optional field. The second game, 甲, lacks discount, tag and welfare and
        // has couponStatus 2.
        String full = "{gameName:'乙',chargeDiscount:'5',gameTag:'首发',gameWelfare:['返利'],downloadNumber:'1',targetMoney:'1',reducedMoney:'1'}";
        List<GameItemResult> games = fromJson("[" + full + ",{gameName:'甲',downloadNumber:'1',targetMoney:'1',reducedMoney:'1',couponStatus:2}]", GameItemResult[].class);
        // The row is bound to 甲 first, then to the full game, so the discount and first-release
        // labels must appear once the full game is shown.
        BaseViewHolder row = AppHost.rebound(new MainSuggestDAdapter(games), 1, 0);
        assertTrue(shown(row, R.id.tv_main_newGame_discount) && shown(row, R.id.tv_main_newGame_first));
        // Here the order is reversed, full game first and then 甲, so the welfare label must be
        // hidden again.
        assertFalse(shown(AppHost.rebound(new MainSuggestDAdapter(games), 0, 1), R.id.game_item_label1));
        assertFalse(shown(AppHost.rebound(new MainServiceFragmentAdapter(R.layout.item_main_service_item, games), 0, 1), R.id.game_item_label1));
        row = AppHost.rebound(new SuggestAAdapter(R.layout.item_main_discount, games), 1, 0);
        assertTrue(shown(row, R.id.tv_main_discount_discount) && shown(row, R.id.tv_main_discount_first));
        row = AppHost.rebound(new SuggestBAdapter(R.layout.item_main_suggest_b, games), 1, 0);
        // The full game has no couponStatus, so its button must read 领取 even though the row held 甲
        // before.
        assertEquals("领取", ((TextView) row.getView(R.id.tv_main_firsIncome_get)).getText().toString());
        // Reused for 甲, whose couponStatus is 2, the button must lose the click listener it had
        // for the full game.
        assertFalse(AppHost.rebound(new SuggestBAdapter(R.layout.item_main_suggest_b, games), 0, 1).getView(R.id.tv_main_firsIncome_get).hasOnClickListeners());

        String two = full + "," + full;
        // There are three sections: one with two games, one with four and an empty one.
        List<SuggestEntity> sections = fromJson("[{itemType:1,entityList:[" + two + "]},{itemType:1,entityList:[" + two + "," + two + "]},{itemType:1,entityList:[]}]", SuggestEntity[].class);
        // Moving the row from the two-game section to the four-game one must show the third slot.
        assertTrue(shown(AppHost.rebound(new MainSuggestAdapter(sections), 0, 1), R.id.cl_mainAd1_item3));
        // Binding the empty section and clicking its first slot must complete without throwing.
        AppHost.rebound(new MainSuggestAdapter(sections), 2).getView(R.id.cl_mainAd1_item).performClick();
    }
}
