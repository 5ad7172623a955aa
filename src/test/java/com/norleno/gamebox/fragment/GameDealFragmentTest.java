package com.norleno.gamebox.fragment;

import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.norleno.gamebox.ui.GameDetailActivityTest.open;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameDealFragmentTest {

    @Test
    public void dealsTabListsOnlyThisGamesAccounts() {
        List<String> texts = AppHost.texts(open("1"));
        assertTrue(texts.contains("满级剑客带稀有坐骑"));
        assertFalse(texts.contains("五星名将号低价出"));
    }
}
