/*
 * Returns the display height in pixels taken from the context's resources.
 */
package com.norleno.gamebox.util;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class DimensionUtil {
    /** 屏幕高度(px) */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
