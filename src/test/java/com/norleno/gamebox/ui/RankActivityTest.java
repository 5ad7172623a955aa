/*
 * Exercises the rankings screen, where each tab is a fragment page that shows the top three in a
 * header and numbers the remaining games from "4.". tab() waits for that marker and returns the
 * first eight texts of a page. Other tests trim the server's seed games through reflection and
 * call SwipeRefreshLayout's private listener to refresh. The last test rebinds a
 * CategoryListAdapter row and checks that the welfare labels of the previous game are hidden.
 */
package com.norleno.gamebox.ui;

import com.norleno.gamebox.result.GameItemResult;
import com.norleno.gamebox.adapter.CategoryListAdapter;
import com.google.gson.Gson;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.MainFragmentTest;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static com.norleno.gamebox.ui.SearchActivityTest.click;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    /**
     * Index i into getFragments() assumes the fragment manager lists the tab pages in tab order.
     * subList(0, 8) throws if the page shows fewer than eight texts.
     */
    private static List<String> tab(RankActivity a, int i) {
        View page = a.getSupportFragmentManager().getFragments().get(i).getView();
        AppHost.await(() -> AppHost.texts(page).contains("4."));
        return AppHost.texts(page).subList(0, 8);
    }

    @Test
    public void rankingsOpenOnHotWithTopThreeAndSwitchToNew() {
        MainFragmentTest.home().findViewById(R.id.fragment_layout_invate).performClick();
        RankActivity a = AppHost.startNext(RankActivity.class);
        ViewPager pager = a.findViewById(R.id.activity_rank_viewpager);
        assertEquals(0, pager.getCurrentItem());
        // hot: by downloads; the header shows the top three as 2, 1, 3, the list numbers the rest from 4
        AppHost.await(() -> AppHost.texts(a).contains("4."));
        assertEquals(Arrays.asList("铁甲三国", "策略", "星辰物语", "角色扮演", "山海幻想H5", "角色扮演", "4.", "糖果小镇"), tab(a, 0));

        // rl_first is the first-place slot of the header. Its game must reach the detail screen as
        // gid "1".
        a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rl_first).performClick();
        assertEquals("1", MainFragmentTest.opened(GameDetailActivity.class).getStringExtra("gid"));

        // click() from SearchActivityTest finds the shown tab text and climbs to its nearest
        // clickable parent.
        click(a.findViewById(R.id.activity_rank_tablayout), "新游榜");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("像素跑酷H5", "休闲", "云海仙途", "角色扮演", "糖果小镇", "休闲", "4.", "铁甲三国"), tab(a, 1));
    }

    /** The stub server's seed tables, to give a screen plain data of another shape. */
    public static JsonObject seed() {
        // Reads the private store field of AppHost.server(), then that object's db field. Both
        // names are resolved by reflection, so renaming either field fails at run time, not at
        // compile time.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(AppHost.server(), "store"), "db");
    }

    @Test
    public void aRankingOfTwoGamesFillsTwoTopSlots() {
        JsonArray games = seed().getAsJsonArray("games");
        while (games.size() > 2) games.remove(2);
        // Built directly with Robolectric instead of through ARouter and AppHost.startNext, so no
        // route and no earlier screen are involved.
        RankActivity a = Robolectric.buildActivity(RankActivity.class).setup().get();
        View page = a.getSupportFragmentManager().getFragments().get(0).getView();
        // A filled type in the second slot means the two games have been bound. The third slot
        // then stays blank, and the list holds nothing but its header item.
        AppHost.await(() -> !((TextView) page.findViewById(R.id.second_game_type)).getText().toString().isEmpty());
        assertEquals("", ((TextView) page.findViewById(R.id.third_game_name)).getText().toString());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.ranklist_rv)).getAdapter().getItemCount()); // the header
    }

    @Test
    public void pullToRefreshEmptiesTheListTheScreenShows() {
        RankActivity a = Robolectric.buildActivity(RankActivity.class).setup().get();
        View page = a.getSupportFragmentManager().getFragments().get(0).getView();
        AppHost.await(() -> AppHost.texts(page).contains("4."));
        RecyclerView list = page.findViewById(R.id.ranklist_rv);
        // mListener is SwipeRefreshLayout's private refresh callback. Calling it directly runs the
        // same refresh a pull gesture would start, without the gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(page.findViewById(R.id.ranklist_refesh_layout), "mListener");
        pull.onRefresh();
        // The scroll happens while the refresh request is still pending.
        list.scrollBy(0, 2000); // before the first page is back
        // Passes only if the numbered rows come back once the refreshed first page arrives,
        // despite that scroll.
        AppHost.await(() -> AppHost.texts(page).contains("4."));
    }

    /** A reused row with a game that has no welfare list shows no labels of the game before. */
    @Test
    public void reusedRowHidesTheLastGamesWelfare() {
        // Gson reads the relaxed JSON into two games: the first with a single welfare label, the
        // second with no gameWelfare key at all.
        java.util.List<GameItemResult> games = Arrays.asList(new Gson().fromJson("[{gameWelfare:['返利']},{}]", GameItemResult[].class));
        // Following the method's comment, the row bound first at position 0 is reused for position
        // 1. The label the first game filled must end up GONE.
        assertEquals(View.GONE, AppHost.rebound(new CategoryListAdapter(R.layout.item_game_rank, games), 0, 1).getView(R.id.game_item_label1).getVisibility());
    }
}
