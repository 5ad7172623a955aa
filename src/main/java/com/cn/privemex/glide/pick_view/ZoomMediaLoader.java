/*
 * Process-wide holder of the ImageLoader that GPreviewActivity uses; init replaces it, and
 * getLoader returns null until init runs.
 */
package com.cn.privemex.glide.pick_view;

import android.widget.ImageView;

/**
 * 预览页加载图片所用的加载器
 */
public class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    private ImageLoader loader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader loader) {
        this.loader = loader;
    }

    ImageLoader getLoader() {
        return loader;
    }

    public interface ImageLoader {
        void displayImage(ImageView imageView, String url);
    }
}
