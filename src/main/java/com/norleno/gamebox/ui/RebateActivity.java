/*
 * Hosts the user's rebate screens: a pager with an application tab and a records tab, each a
 * RebateListFragment, under a tab indicator. onActivityResult forwards every result to both
 * fragments. When a result arrives with result code 200 for request 111, it also switches to the
 * records tab and refreshes it. The toolbar back button finishes the activity.
 */
package com.norleno.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.widget.magicindicator.BTNavigatorBuilder;
import com.cn.privemex.widget.magicindicator.MagicIndicator;
import com.cn.privemex.widget.magicindicator.ViewPagerHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.RebateListFragment;
import com.norleno.gamebox.util.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的返利
 */
@Route(path = "/app/RebateActivity")
public class RebateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Typed as RebateListFragment rather than Fragment so onActivityResult can call refreshData on
     * the records tab; position 0 is 申请返利, position 1 is 申请记录.
     */
    private List<RebateListFragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ViewPager viewPager;

    /**
     * Plain explicit-intent launch with no extras; the Route path gives a second way in through
     * ARouter.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, RebateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate);
        PkgUtil.setToolbar(getWindow(), this);
        initViews();

    }

    private void initViews() {
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("我的返利");
        findViewById(R.id.toolbar_image_left).setOnClickListener(this);

        titles.add("申请返利");
        titles.add("申请记录");
        // The values 111 and 222 go to the two fragments; 111 is the same number as the request
        // code tested in onActivityResult.
        fragmentList.add(RebateListFragment.getInstance(111));
        fragmentList.add(RebateListFragment.getInstance(222));
        MagicIndicator magicIndicator = findViewById(R.id.tab_layout_event);
        viewPager = findViewById(R.id.view_pager_event);
        magicIndicator.setNavigator(new BTNavigatorBuilder(this, viewPager, titles).builder());

        viewPager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragmentList, titles));
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_image_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is delivered to both fragments, whichever one started the request, so each
        // fragment sees results it did not ask for.
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // A successful application switches to the records tab and reloads it
        if (resultCode == 200 && requestCode == 111) {
            // Index 1 is the records tab, by the fragment order in initViews. RebateInfoActivity
            // sets result 200 after a successful application, so a matching request lands the user
            // on the refreshed record list.
            viewPager.setCurrentItem(1);
            fragmentList.get(1).refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state tied to this activity once the superclass teardown has
        // run.
        ImmersionBar.with(this).destroy();
    }
}
