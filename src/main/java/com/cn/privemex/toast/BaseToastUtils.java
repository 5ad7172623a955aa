/*
 * Shows a short toast through the application context from BaseApplicationLike, so no Activity is
 * needed.
 */
package com.cn.privemex.toast;

import android.widget.Toast;

import com.cn.privemex.application.BaseApplicationLike;

public class BaseToastUtils {

    public static void show(String msg) {
        Toast.makeText(BaseApplicationLike.context, msg, Toast.LENGTH_SHORT).show();
    }
}
