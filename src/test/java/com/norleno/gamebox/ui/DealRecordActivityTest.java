/*
 * Tests the trade records screen: the selling tab with its audit statuses and the popup giving an
 * audit reason, the bought tab opening a deal, the empty view for a user with no trades, a tap
 * during a refresh, and one rebinding check on DealRecordAdapter. The qualifier makes the screen
 * taller than Robolectric's default, so more rows are laid out at once for the text checks. Each
 * tab's list is found through shownTab, which pairs the pager's current page with a fragment.
 */
package com.norleno.gamebox.ui;

import com.norleno.gamebox.result.DealRecordItem;
import com.norleno.gamebox.adapter.DealRecordAdapter;
import com.google.gson.Gson;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My trade records: the selling / bought / sold tabs, the audit reason and opening a deal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DealRecordActivityTest {

    private static DealRecordActivity open() {
        // The route has no context; AppHost.startNext then picks up the start recorded on the
        // application.
        ARouter.getInstance().build("/app/DealRecordActivity").navigation();
        return AppHost.startNext(DealRecordActivity.class);
    }

    /** The records list of the tab that is showing. */
    private static View shownTab(DealRecordActivity records) {
        // This relies on the fragment manager listing the pages' fragments in tab order, so that
        // index tab is the page on show.
        int tab = ((androidx.viewpager.widget.ViewPager) records.findViewById(R.id.view_pager_deal_record)).getCurrentItem();
        return records.getSupportFragmentManager().getFragments().get(tab).requireView();
    }

    @Test
    public void recordsShowMyDealsTheAuditReasonAndOpenADeal() {
        AppHost.login("demo01", "123456");
        DealRecordActivity records = open();
        RecyclerView selling = shownTab(records).findViewById(R.id.recycler_record);
        AppHost.await(() -> AppHost.texts(selling).contains("星辰小号一出售"));
        // The seeded selling records show with their statuses: rejected, pending audit and on
        // sale.
        assertTrue(AppHost.texts(selling).containsAll(Arrays.asList("仙途小号出售", "审核不通过", "三国小号待审核", "待审核", "星辰小号一出售", "出售中")));
        // Row 0 is the rejected record; its question icon opens a popup window with the audit
        // reason.
        selling.getChildAt(0).findViewById(R.id.ll_dealRecord_question).performClick();
        TextView reason = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_content);
        assertEquals("截图与账号信息不符，请修改后重新提交", reason.getText().toString());

        // The TabLayout's first child holds the tab views, so child 1 of it is the second tab, the
        // bought records.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) records.findViewById(R.id.tab_layout_deal_record)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // settle lets the pager switch pages and create that page's fragment before shownTab looks
        // it up.
        AppHost.settle(100);
        RecyclerView bought = shownTab(records).findViewById(R.id.recycler_record);
        AppHost.await(() -> AppHost.texts(bought).contains("星辰战神号"));
        bought.getChildAt(0).performClick();
        // The first bought row opens deal 108, read from the activity's id field.
        assertEquals("108", AppHost.startNext(DealDetailActivity.class).id);
    }

    @Test
    public void aUserWithoutTradesSeesTheEmptyView() {
        // player03 has no trades, so the selling tab shows its empty view and hides the deal list.
        AppHost.login("player03", "123456");
        View selling = shownTab(open());
        AppHost.await(() -> selling.findViewById(R.id.empty_root).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, selling.findViewById(R.id.deal_root).getVisibility());
    }

    @Test
    public void aRowTappedWhileTheListRefreshesOpensNothing() throws Exception {
        AppHost.login("demo01", "123456");
        View tab = shownTab(open());
        RecyclerView selling = tab.findViewById(R.id.recycler_record);
        AppHost.await(() -> AppHost.texts(selling).contains("星辰小号一出售"));
        // The refresh listener is private, so it is read by reflection and called directly, as a
        // pull would call it.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.deal_record_root))).onRefresh();
        // The row is tapped while the reload is running.
        selling.getChildAt(0).performClick();
        AppHost.await(() -> AppHost.texts(selling).contains("星辰小号一出售"));
        // Once the list is back, no activity may have been started by that tap.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A reused row shows a sold record without the status of the record before. */
    @Test
    public void reusedRowShowsNoEarlierStatus() {
        // Gson builds a record with status -1 and then one with status 6.
        DealRecordItem[] items = new Gson().fromJson("[{status:-1},{status:6}]", DealRecordItem[].class);
        // The holder is bound to the status -1 record first, then to the status 6 record.
        TextView status = AppHost.rebound(new DealRecordAdapter(R.layout.item_deal_record, Arrays.asList(items)), 0, 1).getView(R.id.tv_dealRecord_status);
        // The status text must be empty after the second bind, with nothing left over from the
        // first.
        assertEquals("", status.getText().toString());
    }
}
