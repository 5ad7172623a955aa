package com.norleno.gamebox.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.MainFragmentTest;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.norleno.gamebox.ui.SearchActivityTest.click;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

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

        a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rl_first).performClick();
        assertEquals("1", MainFragmentTest.opened(GameDetailActivity.class).getStringExtra("gid"));

        click(a.findViewById(R.id.activity_rank_tablayout), "新游榜");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("像素跑酷H5", "休闲", "云海仙途", "角色扮演", "糖果小镇", "休闲", "4.", "铁甲三国"), tab(a, 1));
    }
}
