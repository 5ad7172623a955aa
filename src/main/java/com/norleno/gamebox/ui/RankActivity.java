/*
 * Shows two ranking lists as swipeable pages under a tab indicator, opening on the tab the caller
 * picks. onCreate sets the layout, fills page from the intent through ARouter injection, styles
 * the toolbar, then builds the pager. The pager's starting item is taken from page.
 */
package com.norleno.gamebox.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.widget.magicindicator.BTNavigatorBuilder;
import com.cn.privemex.widget.magicindicator.MagicIndicator;
import com.cn.privemex.widget.magicindicator.ViewPagerHelper;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.RankListFragment;
import com.norleno.gamebox.util.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜（热门榜，新游榜）
 */
@Route(path = "/app/RankActivity")
public class RankActivity extends FragmentActivity {
    public static String edition = "0";
    // Filled from the "page" intent extra by the ARouter injector
    int page = 1;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> titles = new ArrayList<>();
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        // Injection has to run before initView, which reads page to choose the starting tab;
        // called later, the default value would always be used.
        ARouter.getInstance().inject(this);
        PkgUtil.setToolbar(getWindow(), this);
        initView();

        Log.e("RankActivity", "" + page);

    }

    private void initView() {
        viewPager = findViewById(R.id.activity_rank_viewpager);
        magicIndicator = findViewById(R.id.activity_rank_tablayout);
        imgBack = findViewById(R.id.toolbar_image_left);
        imgBack.setOnClickListener(view -> finish());
        List<Fragment> fragments = new ArrayList<>();
        // List order is pager position: position 0 is the fragment built with 1, position 1 the
        // one built with 2, matching the title order below.
        fragments.add(RankListFragment.getInstance(1));
        fragments.add(RankListFragment.getInstance(2));

        titles.add("热门榜");
        titles.add("新游榜");

        magicIndicator.setNavigator(new BTNavigatorBuilder(this, viewPager, titles).builder());
        viewPager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // page is used directly as a zero-based pager position, so the default of 1 opens the
        // second tab, 新游榜, and page 0 opens 热门榜.
        viewPager.setCurrentItem(page);
    }

}
