/*
 * Blurs a bitmap with a box average done as two passes of one routine. The first pass averages
 * along each row and writes the result transposed. The second pass runs the same code with width
 * and height swapped, so it averages the original columns and transposes the pixels back before
 * they are written into the bitmap.
 */
package com.cn.privemex.widget.webview;

import android.graphics.Bitmap;

/**
 * 图片模糊: 横竖两遍的均值模糊
 */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // The blur happens in place on sentBitmap only when reuse is allowed and the bitmap is
        // mutable; otherwise it runs on a mutable ARGB_8888 copy.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        pix = blurPass(pix, w, h, radius);
        pix = blurPass(pix, h, w, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 每行做均值模糊, 结果按转置写出, 两遍之后恢复原方向 */
    private static int[] blurPass(int[] in, int w, int h, int radius) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the row ends, and n counts the pixels actually summed.
                // With radius 1, a channel row of 10, 20, 60 becomes 15, 30, 40.
                for (int k = Math.max(0, x - radius); k <= Math.min(w - 1, x + radius); k++) {
                    int p = in[y * w + k];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Writing at x*h+y transposes the result, so input row y becomes output column y.
                out[x * h + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
