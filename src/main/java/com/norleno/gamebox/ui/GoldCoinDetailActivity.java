/*
 * Shows two GoldCoinFragment lists, built with arguments 1 and 2, in one container and switches
 * between them with a two-tab TabLayout labelled "收入" and "支出". onCreate builds the tabs, then
 * either adds both fragments with the second one hidden or, after recreation, reuses the fragments
 * the fragment manager kept. Switching only hides and shows, so each list keeps its view while off
 * screen. Indexes in fragmentList match tab positions.
 */
package com.norleno.gamebox.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.GoldCoinFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/GoldCoinDetailActivity")
public class GoldCoinDetailActivity extends BaseActivity {
    private TextView navigation_title;
    private TabLayout vouchers_tablayout;
    /**
     * Index 0 pairs with tab 0 and index 1 with tab 1; changeTab depends on there being exactly
     * these two entries.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_details);
        init();
        if (savedInstanceState != null) {
            // The two lists the fragment manager restored, in the order they were added; the
            // first tab is selected again, so its list is shown.
            fragmentList.addAll(getSupportFragmentManager().getFragments());
            changeTab(0);
            return;
        }
        // Reached only on a fresh start, because the restored case above already has both
        // fragments attached to R.id.fl_gold_coin.
        fragmentList.add(new GoldCoinFragment(1));
        fragmentList.add(new GoldCoinFragment(2));
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_gold_coin, fragmentList.get(0))
                .add(R.id.fl_gold_coin, fragmentList.get(1))
                .hide(fragmentList.get(1))
                .show(fragmentList.get(0))
                .commit();
    }

    private void init() {
        ImageView back = findViewById(R.id.back);
        navigation_title = findViewById(R.id.navigation_title);
        back.setOnClickListener(v -> finish());
        navigation_title.setText("金币明细");
        vouchers_tablayout = findViewById(R.id.vouchers_tablayout);
        vouchers_tablayout.addTab(vouchers_tablayout.newTab().setText("收入"));
        vouchers_tablayout.addTab(vouchers_tablayout.newTab().setText("支出"));
        vouchers_tablayout.setTabTextColors(Color.BLACK, getResources().getColor(R.color.colorPrimary));
        vouchers_tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        // Set only after both tabs exist, so the first tab's automatic selection does not reach
        // it; the list shown at start comes from the transaction in onCreate.
        vouchers_tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Hides the other list and shows the chosen one: position 0 gives otherPosition 1, and any
     * other position gives 0.
     */
    private void changeTab(int position) {
        int otherPosition = position == 0 ? 1 : 0;
        getSupportFragmentManager()
                .beginTransaction()
                .hide(fragmentList.get(otherPosition))
                .show(fragmentList.get(position))
                .commit();
    }
}
