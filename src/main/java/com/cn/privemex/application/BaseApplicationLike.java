/*
 * Stores itself in a static Context in onCreate; APKDatabase.getInstance reads it, so it is null
 * until then.
 */
package com.cn.privemex.application;

import android.app.Application;
import android.content.Context;

/**
 * 基础库的Application，保存全局Context
 */
public class BaseApplicationLike extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
