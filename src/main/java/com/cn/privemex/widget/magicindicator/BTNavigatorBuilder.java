/*
 * Builds a horizontal row of title TextViews for a MagicIndicator. Selection is shown through each
 * title's selected state, which drives the privemex_navigator_title color list. With a ViewPager,
 * a click only changes the page, and the row follows only if ViewPagerHelper.bind connects that
 * pager to the MagicIndicator; without one, the click selects the title directly.
 */
package com.cn.privemex.widget.magicindicator;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cn.privemex.R;

import java.util.List;

/**
 * 生成一行标题：点击标题切换ViewPager的页面，没有ViewPager时直接选中该标题；点击都会通知监听器
 */
public class BTNavigatorBuilder {

    private Context context;
    private ViewPager viewPager;
    private List<String> titles;
    /**
     * 标题平分整行宽度
     */
    private boolean adjustMode;
    private OnTitleClickListener listener;

    public BTNavigatorBuilder(Context context, ViewPager viewPager, List<String> titles) {
        this(context, viewPager, titles, false);
    }

    public BTNavigatorBuilder(Context context, ViewPager viewPager, List<String> titles, boolean adjustMode) {
        this.context = context;
        this.viewPager = viewPager;
        this.titles = titles;
        this.adjustMode = adjustMode;
    }

    public void setListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call makes a fresh row; viewPager and listener are read when titles are clicked, so
     * setListener may come after builder.
     */
    public LinearLayout builder() {
        final LinearLayout navigator = new LinearLayout(context);
        navigator.setOrientation(LinearLayout.HORIZONTAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.privemex_navigator_padding);
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView title = new TextView(context);
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, 0, padding, 0);
            title.setTextColor(ContextCompat.getColorStateList(context, R.color.privemex_navigator_title));
            // The listener hears every click, also on the title already selected, after the page
            // change or selection.
            title.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                } else {
                    MagicIndicator.select(navigator, index);
                }
                if (listener != null) {
                    listener.onTitleClick(index);
                }
            });
            // In adjustMode each title gets width 0 and weight 1, so all share the row equally: 4
            // titles in 1080px get 270px each; otherwise each wraps its text.
            navigator.addView(title, adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The first selection follows the pager's current page, or the first title when there is
        // no pager.
        MagicIndicator.select(navigator, viewPager != null ? viewPager.getCurrentItem() : 0);
        return navigator;
    }

    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }
}
