/*
 * Tests the game hall reached from the home screen's shortcuts. Each test clicks a shortcut on the
 * view MainFragmentTest.home returns, takes the AllGameActivity the app starts, and waits until
 * the category tabs and a first page of games are on screen. It then taps category, platform and
 * welfare filters and waits for the exact list of names the hall shows after each tap. The
 * expected lists show the filters combining: the H5 platform narrows the three role-play games to
 * one, and a later welfare filter empties it.
 */
package com.norleno.gamebox.ui;

import android.graphics.Color;
import android.widget.TextView;

import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.MainFragmentTest;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.norleno.gamebox.ui.SearchActivityTest.click;
import static com.norleno.gamebox.ui.SearchActivityTest.games;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AllGameActivityTest {

    /**
     * Waits for two signs of a loaded screen, a category label among the visible texts and a
     * non-empty game list, so no test taps a half-filled screen.
     */
    private static AllGameActivity open(int shortcut) {
        MainFragmentTest.home().findViewById(shortcut).performClick();
        AllGameActivity a = AppHost.startNext(AllGameActivity.class);
        AppHost.await(() -> AppHost.texts(a).contains("角色扮演") && !games(a.findViewById(R.id.rv_allGame_content)).isEmpty());
        return a;
    }

    /**
     * Polls through AppHost.await until the list equals the given names in that order, and fails
     * after its 15 second limit.
     */
    private static void await(AllGameActivity a, String... names) {
        AppHost.await(() -> games(a.findViewById(R.id.rv_allGame_content)).equals(Arrays.asList(names)));
    }

    @Test
    public void hallFiltersByCategoryPlatformAndWelfare() {
        // The rank shortcut opens the hall with no filter, showing all six games the stub server
        // gives.
        AllGameActivity a = open(R.id.fragment_layout_rank);
        assertEquals(6, games(a.findViewById(R.id.rv_allGame_content)).size());
        click(a.findViewById(R.id.rv_allGame_type), "策略");
        await(a, "铁甲三国");
        // Tapping another category replaces the first one: three names come back, not the strategy
        // game plus them.
        click(a.findViewById(R.id.rv_allGame_type), "角色扮演");
        await(a, "星辰物语", "云海仙途", "山海幻想H5");
        a.findViewById(R.id.tv_allGame_type_h5).performClick();
        await(a, "山海幻想H5");
        a.findViewById(R.id.tv_allGame_welfare_discount).performClick();
        await(a, "山海幻想H5");
        a.findViewById(R.id.tv_allGame_welfare_bt).performClick();
        // With no match the list's only visible text is the empty-state label, so it is read
        // through AppHost.texts rather than games.
        AppHost.await(() -> AppHost.texts(a.findViewById(R.id.rv_allGame_content)).equals(Collections.singletonList("暂无数据")));
    }

    @Test
    public void newGamesShortcutOpensTheHallOnH5GamesWhoseStartOpensTheGame() {
        // The new-games shortcut opens the hall already on the H5 platform, and the orange text
        // colour shows the H5 tab is marked as selected.
        AllGameActivity a = open(R.id.fragment_layout_newgame);
        await(a, "山海幻想H5", "像素跑酷H5");
        assertEquals(Color.parseColor("#F57939"), ((TextView) a.findViewById(R.id.tv_allGame_type_h5)).getCurrentTextColor());
        // The row's start button opens HtmlGameActivity, which gets the game's page address in its
        // "url" extra.
        click(a.findViewById(R.id.rv_allGame_content), "立即开始");
        assertEquals("http://h5game.appserver.example/5/index.html", AppHost.startNext(HtmlGameActivity.class).getIntent().getStringExtra("url"));
    }
}
