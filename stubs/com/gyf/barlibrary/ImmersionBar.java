package com.gyf.barlibrary;

import android.app.Activity;

/**
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, no longer served by any registry). It hands
 * every call on to the served ImmersionBar 3 (com.gyf.immersionbar), which releases an activity's
 * bar by itself when the activity is destroyed, so destroy() has nothing left to do.
 */
public class ImmersionBar {
    private final com.gyf.immersionbar.ImmersionBar bar;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar) {
        this.bar = bar;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity));
    }

    public ImmersionBar transparentStatusBar() {
        bar.transparentStatusBar();
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        bar.statusBarDarkFont(darkFont);
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        bar.statusBarColor(colorRes);
        return this;
    }

    public ImmersionBar fullScreen(boolean fullScreen) {
        bar.fullScreen(fullScreen);
        return this;
    }

    public ImmersionBar navigationBarEnable(boolean enable) {
        bar.navigationBarEnable(enable);
        return this;
    }

    public void init() {
        bar.init();
    }

    public void destroy() {
    }
}
