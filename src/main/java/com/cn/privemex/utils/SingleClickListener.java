/*
 * Click listener base that forwards to onSingleClick only when enough time has passed since the
 * last accepted click.
 */
package com.cn.privemex.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止快速重复点击：两次点击间隔不足1秒时忽略后一次
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Starting at -1000 lets the first click through, since elapsedRealtime is never negative;
     * rejected clicks do not reset the window.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onSingleClick();
        }
    }

    protected abstract void onSingleClick();
}
