/*
 * Drives the search screen from the home page's search bar. open() waits for the hot term 仙侠, so
 * the hot list has loaded before any tap. The helpers find a shown TextView by exact text under a
 * root, click it or its nearest clickable ancestor, and read game names straight from the results
 * adapter. The tests cover a hot-term search entering history, the category and tag tabs
 * re-running the same text, history order and deletion, recreation, and a reused hot-term row
 * regaining its fire mark.
 */
package com.norleno.gamebox.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.privemex.utils.SpHistoryStorage;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.MainFragmentTest;
import com.norleno.gamebox.result.GameItemResult;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static SearchActivity open() {
        MainFragmentTest.home().findViewById(R.id.rl_main_top_search).performClick();
        SearchActivity a = AppHost.startNext(SearchActivity.class);
        AppHost.await(() -> AppHost.texts(a).contains("仙侠"));
        return a;
    }

    /** Clicks the view showing this text, or the nearest clickable view around it. */
    public static void click(View root, String text) {
        // find returns null when no shown view matches, and the loop then fails with
        // NullPointerException. Otherwise it climbs through getParent until it reaches a clickable
        // view.
        View v = find(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        // Searches depth first with children in order, so the first shown match in layout order
        // wins. The text must be equal exactly, and matches that are not shown are passed over.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The games the results list holds. */
    static List<String> games(View list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data list, so rows not yet laid out still count. Every item is cast
        // to GameItemResult.
        for (Object g : ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData()) {
            names.add(((GameItemResult) g).getGameName());
        }
        return names;
    }

    private static void search(SearchActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_search)).setText(text);
        a.findViewById(R.id.tv_search).performClick();
        // AppHost.settle(300) after each search gives the request time to return before the next
        // step.
        AppHost.settle(300);
    }

    @Test
    public void hotTermSearchesByNameAndGoesToHistory() {
        SearchActivity a = open();
        // Tapping the hot term must copy it into the search field and search by name, which
        // matches only 铁甲三国.
        click(a.getWindow().getDecorView(), "三国");
        assertEquals("三国", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        AppHost.await(() -> games(a.findViewById(R.id.recycler_record)).equals(Arrays.asList("铁甲三国")));

        // Clearing the field brings back the history section, where the term must now be listed.
        a.findViewById(R.id.iv_search_clear).performClick();
        AppHost.await(() -> AppHost.texts(a).containsAll(Arrays.asList("搜索历史", "三国")));
    }

    @Test
    public void categoryAndTagTabsSearchTheSameText() {
        SearchActivity a = open();
        search(a, "策略");
        // A name search for 策略 matches nothing, so the empty view shows. The category tab runs the
        // same text as a category and finds 铁甲三国.
        AppHost.await(() -> a.findViewById(R.id.empty_root).isShown());
        click(a.getWindow().getDecorView(), "按分类");
        AppHost.await(() -> games(a.findViewById(R.id.recycler_record)).equals(Arrays.asList("铁甲三国")));
        assertTrue(a.findViewById(R.id.deal_root).isShown());

        search(a, "首发");
        click(a.getWindow().getDecorView(), "按标签");
        AppHost.await(() -> games(a.findViewById(R.id.recycler_record)).equals(Arrays.asList("星辰物语")));
    }

    @Test
    public void historyKeepsNewestFirstAndDeletesOneOrAll() {
        SearchActivity a = open();
        // Searching 仙, then 三国, then 仙 again must leave a single 仙 entry at the front, so history
        // is newest first without duplicates. Each row's texts are the term followed by its ×
        // remove mark.
        search(a, "仙");
        search(a, "三国");
        search(a, "仙");
        a.findViewById(R.id.iv_search_clear).performClick();
        AppHost.await(() -> AppHost.texts(a.findViewById(R.id.recycler_history)).equals(Arrays.asList("仙", "×", "三国", "×")));

        RecyclerView history = a.findViewById(R.id.recycler_history);
        history.getChildAt(0).findViewById(R.id.iv_item_history_remove).performClick();
        AppHost.await(() -> AppHost.texts(history).equals(Arrays.asList("三国", "×")));
        a.findViewById(R.id.iv_remove).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
        // No stored history may remain after the clear-all, so the removal must reach storage and
        // not only the adapter.
        assertTrue(SpHistoryStorage.getInstance(a, 5).sortHistory().isEmpty());
    }

    @Test
    public void hotTermSearchesAfterTheScreenIsRecreated() {
        open();
        // recreate() rebuilds the screen. The new instance must load the hot list again and still
        // search from a tapped term.
        SearchActivity a = (SearchActivity) AppHost.lastStarted().recreate().get();
        AppHost.await(() -> AppHost.texts(a).contains("仙侠"));
        click(a.getWindow().getDecorView(), "三国");
        AppHost.await(() -> games(a.findViewById(R.id.recycler_record)).equals(Arrays.asList("铁甲三国")));
    }

    /** A hot term that moves up to the top two, its row reused, gets the fire mark back. */
    @Test
    public void hotTermMovedToTheTopShowsTheFire() {
        SearchActivity a = open();
        RecyclerView hot = a.findViewById(R.id.recycler_hot);
        // With no item animator, removals and changes apply without animation. After the settle,
        // the holder at position 0 is therefore a rebound row.
        hot.setItemAnimator(null);
        ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getData().subList(0, 2).clear();
        hot.getAdapter().notifyItemRangeRemoved(0, 2);
        AppHost.settle(100);
        hot.getAdapter().notifyItemChanged(0);
        AppHost.settle(100);
        assertEquals(View.VISIBLE, hot.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_fire).getVisibility());
    }
}
