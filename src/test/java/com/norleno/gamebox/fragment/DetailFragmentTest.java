/*
 * Robolectric tests of the details tab on game 1's page. They cover expanding the welfare card,
 * opening a news item and a screenshot, claiming a gift, and rebuilding the fragment's view after
 * a detach and attach. A final test rebinds a DetailGiftAdapter row directly. The gift-claim test
 * checks both the page's stock label and what the API then returns as the user's gifts.
 */
package com.norleno.gamebox.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.norleno.gamebox.adapter.DetailGiftAdapter;
import com.google.gson.Gson;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.privemex.glide.pick_view.GPreviewActivity;
import com.cn.privemex.http.ApiManager;
import com.norleno.gamebox.MainApiService;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.GiftBean;
import com.norleno.gamebox.testing.AppHost;
import com.norleno.gamebox.ui.GameDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norleno.gamebox.ui.GameDetailActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest {

    @Test
    public void moreExpandsNewsAndScreenshotsOpenTheirPages() {
        GameDetailActivity page = open("1");
        page.findViewById(R.id.card_gameDetail_welfare).performClick();
        // After the welfare card is clicked, the text 收起 must be on the page.
        assertTrue(AppHost.texts(page).contains("收起"));
        // The first activity row opens a web screen whose url extra is compared verbatim.
        AppHost.row(page.findViewById(R.id.recycler_game_activive), 0).performClick();
        assertEquals("http://app-h5.dev.appserver.example/news/2.html",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
        RecyclerView shots = page.findViewById(R.id.jianjie_rv);
        AppHost.row(shots, 1).performClick();
        // Tapping the second of three screenshots opens the preview at 2/3.
        assertTrue(AppHost.texts(AppHost.startNext(GPreviewActivity.class)).contains("2/3"));
    }

    @Test
    public void claimedGiftLowersTheStockAndJoinsMyGifts() throws Exception {
        AppHost.login("demo01", "123456");
        GameDetailActivity page = open("1");
        RecyclerView gifts = page.findViewById(R.id.rv_gameDetail_gift);
        AppHost.row(gifts, 0).findViewById(R.id.kf_hint_btn).performClick();
        // The stock label falls to 97% only after the claim request completes, so the test polls
        // for it.
        AppHost.await(() -> AppHost.texts(page).contains("剩余：97%"));
        // The claimed gift must head the user's gift list fetched straight from the API.
        GiftBean mine = ApiManager.getInstance().create(MainApiService.class).getMineGiftList(20, 1).execute().body().getData().getList().get(0);
        assertEquals("新手礼包", mine.getGiftName());
    }

    @Test
    public void aNewViewIsBuiltAgain() {
        GameDetailActivity page = open("1");
        FragmentManager fm = page.getSupportFragmentManager();
        Fragment details = fm.getFragments().stream().filter(f -> f instanceof DetailFragment).findFirst().get();
        // Detaching and reattaching with commitNow destroys and rebuilds the fragment's view at
        // once while the same fragment instance survives.
        fm.beginTransaction().detach(details).commitNow();
        fm.beginTransaction().attach(details).commitNow();
        RecyclerView gifts = details.getView().findViewById(R.id.rv_gameDetail_gift);
        AppHost.row(gifts, 1);
        AppHost.settle(500);
        // Both gifts and the game's description must be bound into the rebuilt view, not left
        // behind in the old one.
        assertEquals(2, gifts.getAdapter().getItemCount());
        assertTrue(AppHost.texts(details.getView()).contains("一款唯美的仙侠角色扮演游戏，御剑飞行，探索星辰大陆。"));
    }

    /** A reused gift row of a claimed gift offers an unclaimed one for claiming. */
    @Test
    public void reusedGiftRowOffersTheClaim() {
        // Gson reads the lenient JSON into two gifts: the first has status 1 (claimed) and the
        // second status 0.
        GiftBean[] gifts = new Gson().fromJson("[{status:1},{status:0}]", GiftBean[].class);
        // rebound is given positions 0 then 1, so the row first shows the claimed gift and is then
        // reused for the unclaimed one.
        TextView claim = AppHost.rebound(new DetailGiftAdapter(R.layout.item_detail_gift, java.util.Arrays.asList(gifts)), 0, 1).getView(R.id.kf_hint_btn);
        assertEquals("领取", claim.getText().toString());
    }
}
