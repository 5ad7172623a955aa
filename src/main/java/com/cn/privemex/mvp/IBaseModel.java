/*
 * Model contract that can observe a lifecycle and exposes an onDestroy hook.
 */
package com.cn.privemex.mvp;

import androidx.lifecycle.LifecycleObserver;

public interface IBaseModel extends LifecycleObserver {
    void onDestroy();
}
