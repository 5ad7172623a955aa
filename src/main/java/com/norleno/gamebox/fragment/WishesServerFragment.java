/*
 * Shows three tabs of server-opening lists for today, tomorrow and yesterday, each a
 * PerOpenServiceFragment built with the matching constant. The title list and the fragment list
 * are filled in the same order, so index n in one matches index n in the other. The indicator and
 * the pager stay in step through ViewPagerHelper.bind.
 */
package com.norleno.gamebox.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cn.privemex.widget.magicindicator.BTNavigatorBuilder;
import com.cn.privemex.widget.magicindicator.MagicIndicator;
import com.cn.privemex.widget.magicindicator.ViewPagerHelper;
import com.norleno.gamebox.R;
import com.norleno.gamebox.util.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class WishesServerFragment extends WishesBaseFragment{

    /**
     * Values passed to PerOpenServiceFragment to pick the day; tab order follows the lists below,
     * not these numbers.
     */
    public static final int TODAY = 1;
    public static final int TOMORROW = 2;
    public static final int YESTERDAY = 3;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    @Override
    protected void dealView(View view) {
        magicIndicator = view.findViewById(R.id.magicIndicator_sever);
        // Both lookups search the same inflated view; this one goes through the base helper.
        viewPager = findViewById(R.id.view_pager_open_service);
        List<String> strings = new ArrayList<>();
        strings.add("今日开服");
        strings.add("明日开服");
        strings.add("昨日开服");
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(PerOpenServiceFragment.getInstance(TODAY));
        fragments.add(PerOpenServiceFragment.getInstance(TOMORROW));
        fragments.add(PerOpenServiceFragment.getInstance(YESTERDAY));
        BTNavigatorBuilder btNavigatorBuilder = new BTNavigatorBuilder(context,viewPager,strings);
        magicIndicator.setNavigator(btNavigatorBuilder.builder());
        // The child fragment manager is used because the tab pages live inside this fragment.
        viewPager.setAdapter(new CommonFragmentAdapter(getChildFragmentManager(),fragments,strings));
        ViewPagerHelper.bind(magicIndicator,viewPager);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_server;
    }

    public static WishesServerFragment getInstance(String gameId) {
        WishesServerFragment openServiceFragment = new WishesServerFragment();
        openServiceFragment.setEdition(gameId);
        return openServiceFragment;
    }

        public void setEdition(String edition) {

    }
}
