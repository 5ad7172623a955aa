/*
 * Hosts three DealRecordFragment tabs, for deals being sold, deals bought and deals sold out,
 * paged by a ViewPager under a MagicIndicator tab strip. onCreate builds the title and fragment
 * lists first, then initViews hands both lists to the navigator and the adapter, so entry i of
 * each list belongs together.
 */
package com.norleno.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.widget.magicindicator.BTNavigatorBuilder;
import com.cn.privemex.widget.magicindicator.MagicIndicator;
import com.cn.privemex.widget.magicindicator.ViewPagerHelper;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.DealRecordFragment;
import com.norleno.gamebox.util.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/DealRecordActivity")
public class DealRecordActivity extends BaseActivity {
    /**
     * Passed to each fragment under the "model" argument key to pick which deal list it shows.
     */
    public final static int DEAL_SELLING = 1;
    public final static int DEAL_PURCHASE = 2;
    public final static int DEAL_SELLOUT = 3;
    private List<String> tabTitleList;
    private List<Fragment> fragmentList;

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, DealRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_record);
        PkgUtil.setToolbar(getWindow(), this);
        // Must run before initViews, which reads tabTitleList and fragmentList.
        initTableData();
        initViews();
    }

    private void initTableData() {
        // Titles and fragments are added in the same order, selling, purchased, sold, so the title
        // at index 0 to 2 matches the fragment at that index.
        tabTitleList = new ArrayList<>();
        tabTitleList.add("出售中");
        tabTitleList.add("已购买");
        tabTitleList.add("已出售");
        fragmentList = new ArrayList<>();
        DealRecordFragment dealRecordFragment = newDealRecordFragment(DEAL_SELLING);
        fragmentList.add(dealRecordFragment);
        dealRecordFragment = newDealRecordFragment(DEAL_PURCHASE);
        fragmentList.add(dealRecordFragment);
        dealRecordFragment = newDealRecordFragment(DEAL_SELLOUT);
        fragmentList.add(dealRecordFragment);
    }

    /**
     * The mode goes in through setArguments instead of a constructor parameter, so it survives the
     * framework re-creating the fragment.
     */
    private DealRecordFragment newDealRecordFragment(int model) {
        DealRecordFragment dealRecordFragment = new DealRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("model",model);
        dealRecordFragment.setArguments(bundle);
        return dealRecordFragment;
    }

    private void initViews() {
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("交易记录");
        findViewById(R.id.toolbar_image_left).setOnClickListener((view) -> {
            finish();
        });

        ViewPager viewPager = findViewById(R.id.view_pager_deal_record);
        MagicIndicator magicIndicator = findViewById(R.id.tab_layout_deal_record);
        BTNavigatorBuilder builder = new BTNavigatorBuilder(context, viewPager, tabTitleList);
        magicIndicator.setNavigator(builder.builder());
        // The adapter receives both lists and pairs each fragment with the title at the same
        // index.
        viewPager.setAdapter(new CommonFragmentAdapter<>(getSupportFragmentManager(), fragmentList, tabTitleList));
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
