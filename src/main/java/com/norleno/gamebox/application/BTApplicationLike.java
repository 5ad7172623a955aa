/*
 * Sets up shared services once in onCreate, after the base class: the API manager, ARouter,
 * JShare, then the X5 web engine. It also keeps the in-app download state in static fields that
 * any code in the process reads and writes directly.
 */
package com.norleno.gamebox.application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.application.BaseApplicationLike;
import com.cn.privemex.http.ApiManager;
import com.tencent.smtt.sdk.QbSdk;

import cn.jiguang.share.android.api.JShareInterface;

/**
 * 应用入口: 网络、路由与分享、X5内核的初始化, 以及应用内下载的状态
 */
public class BTApplicationLike extends BaseApplicationLike {

    /** 正在下载的游戏id */
    public static String downloadGameId = "";
    /** 下载状态, -1 表示没有下载 */
    public static int download_status = -1;
    /** 下载进度的监听, 下载结束后置空 */
    public static DownloadNotifyListener mDownloadNotifyListener;

    @Override
    public void onCreate() {
        super.onCreate();
        ApiManager.getInstance().init();
        ARouter.init(this);
        JShareInterface.init(this);
        // A null callback means nothing here learns when X5 setup finishes.
        QbSdk.initX5Environment(this, null);
    }

    /**
     * Implementations get int progress updates and then success; callers reach one through the
     * static mDownloadNotifyListener field.
     */
    public interface DownloadNotifyListener {
        void progress(int progress);

        void success();
    }
}
