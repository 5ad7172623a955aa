package com.norleno.gamebox.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.norleno.gamebox.R;
import com.norleno.gamebox.result.ServerListBean;
import com.norleno.gamebox.testing.AppHost;
import com.norleno.gamebox.ui.GameDetailActivity;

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

    /** The server names the list of one tab (flag 1 today, 2 tomorrow, 3 yesterday) shows. */
    private static List<String> servers(FragmentActivity a, int flag) {
        List<String> names = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof PerOpenServiceFragment && f.getArguments().getInt("flag") == flag) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_service);
                for (Object server : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                    names.add(((ServerListBean.ServerBean) server).getOpenServerName());
                }
            }
        }
        return names;
    }

    @Test
    public void tabsListTodayTomorrowAndYesterdaysServerOpenings() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WishesServerFragment()).commitNow();
        AppHost.await(() -> servers(a, 1).size() == 5);
        assertEquals(Arrays.asList("双线2服", "S1 烽火", "H5-1服", "双线3服", "仙缘1服"), servers(a, 1));
        RecyclerView today = a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_service);
        today.getChildAt(1).performClick();
        assertEquals("2", MainFragmentTest.opened(GameDetailActivity.class).getStringExtra("gid"));

        click(a.findViewById(R.id.magicIndicator_sever), "明日开服");
        AppHost.await(() -> servers(a, 2).equals(Arrays.asList("双线4服", "S2 赤壁", "仙缘2服")));
        click(a.findViewById(R.id.magicIndicator_sever), "昨日开服");
        AppHost.await(() -> servers(a, 3).equals(Arrays.asList("甜心1区", "双线1服")));
    }
}
