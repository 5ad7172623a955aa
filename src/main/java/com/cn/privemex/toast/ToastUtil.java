/*
 * Forwards messages to BaseToastUtils.show, which shows them as short toasts.
 */
package com.cn.privemex.toast;

public class ToastUtil {

    public static void toast(String msg) {
        BaseToastUtils.show(msg);
    }
}
