/*
 * Forwards each page selection of the ViewPager to MagicIndicator.onPageSelected. The listener is
 * added, not replaced, so binding the same pair twice selects twice per page change.
 */
package com.cn.privemex.widget.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    /**
     * 翻页时同步标签栏的选中项
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
