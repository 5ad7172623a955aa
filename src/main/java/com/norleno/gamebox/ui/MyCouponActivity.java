/*
 * Shows the user's coupons on three swipeable pages under a tab indicator, one CouponFragment per
 * coupon state. init builds the fragments and the title list in the same order and gives that list
 * to both the navigator and the pager adapter. It then binds the indicator to the pager so that
 * swiping and tapping a tab stay in step.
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
import com.norleno.gamebox.fragment.CouponFragment;
import com.norleno.gamebox.util.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的代金券页面
 */
@Route(path = "/app/MyCouponActivity")
public class MyCouponActivity extends BaseActivity {

    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        init();
    }

    public void init(){
        findViewById(R.id.toolbar_image_left).setOnClickListener((v) -> finish());
        ((TextView)findViewById(R.id.toolbar_title)).setText("我的代金券");

        // The arguments 0, 1 and 2 line up with the titles 未使用, 已使用 and 已过期 added below, so page
        // position, title and fragment state must be kept in the same order.
        fragmentList.add(CouponFragment.getInstance(0));
        fragmentList.add(CouponFragment.getInstance(1));
        fragmentList.add(CouponFragment.getInstance(2));

        ViewPager mViewPager = findViewById(R.id.vp_coupon_activity);
        MagicIndicator mMagicIndicator = findViewById(R.id.magicIndicator_coupon_activity);

        List<String> titles=new ArrayList<>();
        titles.add("未使用");
        titles.add("已使用");
        titles.add("已过期");
        mMagicIndicator.setNavigator(new BTNavigatorBuilder(this, mViewPager, titles).builder());
        mViewPager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragmentList, titles));
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }
}
