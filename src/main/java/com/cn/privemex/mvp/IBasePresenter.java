/*
 * Presenter contract that can observe a lifecycle and offers attach and detach view hooks.
 */
package com.cn.privemex.mvp;

import androidx.lifecycle.LifecycleObserver;

public interface IBasePresenter extends LifecycleObserver {
    void attachView();

    void detachView();
}
