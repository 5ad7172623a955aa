/*
 * Holds one navigator row and marks the child at a given position as selected, for
 * BTNavigatorBuilder and page-change callbacks.
 */
package com.cn.privemex.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 标签栏容器，显示BTNavigatorBuilder生成的标题行，选中项高亮
 */
public class MagicIndicator extends FrameLayout {

    private ViewGroup mNavigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(ViewGroup navigator) {
        // An earlier navigator is removed before the new one fills the container.
        removeAllViews();
        mNavigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            select(mNavigator, position);
        }
    }

    /**
     * Exactly the child at position is selected and the rest cleared; an out-of-range position
     * clears all.
     */
    static void select(ViewGroup navigator, int position) {
        for (int i = 0; i < navigator.getChildCount(); i++) {
            navigator.getChildAt(i).setSelected(i == position);
        }
    }
}
