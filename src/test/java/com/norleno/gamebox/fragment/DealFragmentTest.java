/*
 * Robolectric tests of the trade tab in MainActivity. tradeTab builds the activity, switches tabs
 * and waits for the list's end marker. awaitFirstTitle polls until a sort or search reply has
 * reached the first row, and sort opens the sort popup and picks one option. One test walks the
 * listings through default order, price up, price down and a keyword search, then opens a deal.
 * The other logs in and tries each entry of the "more" sheet.
 */
package com.norleno.gamebox.fragment;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;
import com.norleno.gamebox.ui.BaseWebViewActivity;
import com.norleno.gamebox.ui.DealDetailActivity;
import com.norleno.gamebox.ui.DealNoticeActivity;
import com.norleno.gamebox.ui.DealRecordActivity;
import com.norleno.gamebox.ui.DealSellActivity;
import com.norleno.gamebox.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trade tab: the market's search, sorts and listings, a row opening its deal, and the "more" sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DealFragmentTest {

    /** The trade tab, loaded. */
    private static View tradeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking ll_gift switches to the tab holding deal_recycler. The root view is returned so
        // that the search box, sort button and more button can all be found from it.
        main.findViewById(R.id.ll_gift).performClick();
        View market = main.findViewById(R.id.deal_recycler).getRootView();
        // The end-of-list text appears only after the first load has arrived, so later assertions
        // see a filled list.
        AppHost.await(() -> AppHost.texts(market).contains("No more data"));
        return market;
    }

    /** Waits until the list's first row has this title (the reply to a new sort or search has come). */
    private static void awaitFirstTitle(RecyclerView deals, String title) {
        // indexOf(title) == 0 requires the title to be the row's first text, not merely present.
        // The child-count check keeps getChildAt(0) from failing while the list is still empty.
        AppHost.await(() -> deals.getChildCount() > 0 && AppHost.texts(deals.getChildAt(0)).indexOf(title) == 0);
    }

    private static void sort(View market, int option) {
        market.findViewById(R.id.iv_deal_sort).performClick();
        // The sort options sit in a popup window outside the activity's hierarchy, so they are
        // reached through the latest popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
    }

    @Test
    public void theMarketSortsSearchesAndOpensADeal() {
        View market = tradeTab();
        RecyclerView deals = market.findViewById(R.id.deal_recycler);
        // Each step waits for a different first title, which is how the test knows the reply to
        // that sort has replaced the previous list.
        awaitFirstTitle(deals, "星辰小号一出售");
        sort(market, R.id.tv_price_up);
        awaitFirstTitle(deals, "仙途大号急售");
        sort(market, R.id.tv_price_down);
        awaitFirstTitle(deals, "满级剑客带稀有坐骑");
        // getChildCount counts laid-out rows, so all 5 deals must fit on the class's h1000dp
        // screen for this to hold.
        assertEquals(5, deals.getChildCount());

        EditText search = market.findViewById(R.id.et_search);
        search.setText("三国");
        // The editor action IME_ACTION_SEARCH triggers the search, as the keyboard's search key
        // would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitFirstTitle(deals, "五星名将号低价出");
        // Only two deals match the keyword, so the list shrinks from 5 rows to 2.
        assertEquals(2, deals.getChildCount());
        deals.getChildAt(0).performClick();
        // The first matching row is deal 102, which DealDetailActivity receives as its "id" extra.
        assertEquals("102", AppHost.startNext(DealDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void theMoreSheetOpensSellingRecordsNoticeAndService() {
        // The login is what puts userId=1 into the service URL checked at the end.
        AppHost.login("demo01", "123456");
        View market = tradeTab();
        market.findViewById(R.id.iv_more_tool).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.rl_root);
        // Time is advanced 100 ms before checking that the sheet's background has become a bitmap.
        AppHost.settle(100);
        assertTrue(sheet.findViewById(R.id.iv_deal_tool_bg).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
        // The same sheet view is clicked for each entry in turn, and each click must start its own
        // screen.
        sheet.findViewById(R.id.rl_sold).performClick();
        AppHost.startNext(DealSellActivity.class);
        sheet.findViewById(R.id.rl_history).performClick();
        AppHost.startNext(DealRecordActivity.class);
        sheet.findViewById(R.id.rl_notice).performClick();
        // The notice screen is closed through its finish button before the last entry is tried.
        AppHost.startNext(DealNoticeActivity.class).findViewById(R.id.image_finish).performClick();
        sheet.findViewById(R.id.rl_service).performClick();
        Intent service = AppHost.startNext(BaseWebViewActivity.class).getIntent();
        assertEquals("我的客服", service.getStringExtra("title"));
        // The service URL must end in userId=1, the logged-in demo account, after a cpsId
        // parameter whose value is not checked.
        assertTrue(service.getStringExtra("url").matches(".*server/index.html\\?cpsId=.*&userId=1"));
    }
}
