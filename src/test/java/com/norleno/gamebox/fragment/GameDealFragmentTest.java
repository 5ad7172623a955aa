/*
 * Robolectric test that the deals tab of game 1's page lists only that game's accounts. It waits
 * for one of game 1's deal titles, then checks that a title from another game's deal, seen in the
 * trade market tests, is absent.
 */
package com.norleno.gamebox.fragment;

import com.norleno.gamebox.testing.AppHost;
import com.norleno.gamebox.ui.GameDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.norleno.gamebox.ui.GameDetailActivityTest.open;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class GameDealFragmentTest {

    @Test
    public void dealsTabListsOnlyThisGamesAccounts() {
        GameDetailActivity page = open("1");
        AppHost.await(() -> AppHost.texts(page).contains("满级剑客带稀有坐骑"));
        List<String> texts = AppHost.texts(page);
        assertFalse(texts.contains("五星名将号低价出"));
    }
}
