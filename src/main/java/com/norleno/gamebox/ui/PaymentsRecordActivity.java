/*
 * Builds a two-tab record screen: two ChargeRecordFragment pages fed to a ViewPager through
 * CommonFragmentAdapter, with a MagicIndicator tab bar made from the same titles. ViewPagerHelper
 * binds the bar to the pager, so tapping a tab and swiping a page stay in step.
 */
package com.norleno.gamebox.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.privemex.widget.magicindicator.BTNavigatorBuilder;
import com.cn.privemex.widget.magicindicator.MagicIndicator;
import com.cn.privemex.widget.magicindicator.ViewPagerHelper;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.ChargeRecordFragment;
import com.norleno.gamebox.util.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 充值明细: platform-coin top-ups (type 0) and game payments (type 1)
 */
@Route(path = "/app/PaymentsRecordActivity")
public class PaymentsRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments_record);
        // The toolbar's left icon closes the screen.
        findViewById(R.id.toolbar_image_left).setOnClickListener((v) -> finish());
        ((TextView) findViewById(R.id.toolbar_title)).setText("充值明细");

        // Fragment order must match the titles list, since page 0 pairs with the first title and
        // page 1 with the second.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ChargeRecordFragment.getInstance(0));
        fragmentList.add(ChargeRecordFragment.getInstance(1));
        // A fixed-size list; adding or removing titles means changing the fragment list to match.
        List<String> titles = Arrays.asList("充值记录", "消费记录");
        ViewPager mViewPager = findViewById(R.id.vp_payments_record);
        MagicIndicator mMagicIndicator = findViewById(R.id.magicIndicator_payments_record);
        mMagicIndicator.setNavigator(new BTNavigatorBuilder(this, mViewPager, titles).builder());
        // The adapter gets the same titles as the navigator, so page and tab labels agree.
        mViewPager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragmentList, titles));
        // Links the indicator to the pager's scroll and page changes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }
}
