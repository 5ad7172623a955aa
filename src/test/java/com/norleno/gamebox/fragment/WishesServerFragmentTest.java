/*
 * Robolectric tests of the server-openings tab in MainActivity. The tab's pages are
 * PerOpenServiceFragment children told apart by a "flag" argument. list searches every top-level
 * fragment's child fragments for the page with that flag and returns its recycler, or null if
 * there is none. servers turns that list's adapter data into server names, or an empty list when
 * no page is found. One test checks the three days' listings and opening a game; the other adds
 * servers to force a second page, makes that page fail and retries it.
 */
package com.norleno.gamebox.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.ServerListBean;
import com.norleno.gamebox.testing.AppHost;
import com.norleno.gamebox.ui.GameDetailActivity;
import com.norleno.gamebox.ui.MainActivity;
import com.norleno.gamebox.ui.RankActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.norleno.gamebox.ui.SearchActivityTest.click;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WishesServerFragmentTest {

    /** The list of one tab: flag 1 today, 2 tomorrow, 3 yesterday. */
    private static RecyclerView list(FragmentActivity a, int flag) {
        for (Fragment tab : a.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // A page that has not been created yet is simply not found, which is why callers
                // must handle null.
                if (f instanceof PerOpenServiceFragment && f.getArguments().getInt("flag") == flag) {
                    return f.getView().findViewById(R.id.recycler_service);
                }
            }
        }
        return null;
    }

    private static List<String> servers(FragmentActivity a, int flag) {
        List<String> names = new ArrayList<>();
        if (list(a, flag) != null) {
            for (Object server : ((BaseQuickAdapter<?, ?>) list(a, flag).getAdapter()).getData()) {
                names.add(((ServerListBean.ServerBean) server).getOpenServerName());
            }
        }
        return names;
    }

    @Test
    public void tabsListTodayTomorrowAndYesterdaysServerOpeningsAndOpenTheGame() {
        FragmentActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.ll_message).performClick();
        // Today's page must hold 5 servers, in the order asserted next.
        AppHost.await(() -> servers(a, 1).size() == 5);
        assertEquals(Arrays.asList("双线2服", "S1 烽火", "H5-1服", "双线3服", "仙缘1服"), servers(a, 1));
        // The second row belongs to game 2, which must reach GameDetailActivity as gid.
        list(a, 1).getChildAt(1).performClick();
        assertEquals("2", MainFragmentTest.opened(GameDetailActivity.class).getStringExtra("gid"));

        click(a.findViewById(R.id.magicIndicator_sever), "明日开服");
        // Each day's tab loads its own list, so the test polls until the exact names arrive.
        AppHost.await(() -> servers(a, 2).equals(Arrays.asList("双线4服", "S2 赤壁", "仙缘2服")));
        click(a.findViewById(R.id.magicIndicator_sever), "昨日开服");
        AppHost.await(() -> servers(a, 3).equals(Arrays.asList("甜心1区", "双线1服")));
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgain() {
        // The first game in the seed data is taken, and 6 servers opening today, at 20:01 to
        // 20:06, are added to its list.
        JsonObject game = RankActivityTest.seed().getAsJsonArray("games").get(0).getAsJsonObject();
        JsonArray today = game.getAsJsonArray("servers");
        for (int i = 1; i <= 6; i++) {
            today.add(new Gson().fromJson("{\"name\": \"双线新" + i + "服\", \"day\": 0, \"time\": \"20:0" + i + "\"}", JsonObject.class));
        }
        FragmentActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.ll_message).performClick();
        // The 5 seeded servers plus the 6 added give 11 for today. The first page shows 10 of
        // them, which leaves 1 for page two.
        AppHost.await(() -> servers(a, 1).size() == 10);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list(a, 1).getAdapter();
        game.add("servers", new JsonPrimitive("")); // the server fails page two
        // Scrolling to position 10, past the last loaded server, brings the load-more footer into
        // view and triggers the request for page two.
        list(a, 1).scrollToPosition(10);
        // The test waits until the footer reports Fail rather than loading, ended or complete.
        AppHost.await(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // Putting the real array back lets the retried request succeed.
        game.add("servers", today);
        // The load-more footer is the last laid-out child.
        AppHost.row(list(a, 1), list(a, 1).getChildCount() - 1).performClick(); // "tap to retry"
        // Success is the eleventh server, the one left over for page two, appearing after the
        // retry.
        AppHost.await(() -> servers(a, 1).size() == 11);
    }
}
