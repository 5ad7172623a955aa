/*
 * View contract with a single method for showing a toast message.
 */
package com.cn.privemex.mvp;

public interface IBaseView {
    void showToast(String message);
}
