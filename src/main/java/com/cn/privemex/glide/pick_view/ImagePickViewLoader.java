/*
 * Implements ZoomMediaLoader.ImageLoader with Glide, binding each request to the ImageView's
 * lifecycle; register it through ZoomMediaLoader.init.
 */
package com.cn.privemex.glide.pick_view;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载预览图片
 */
public class ImagePickViewLoader implements ZoomMediaLoader.ImageLoader {
    @Override
    public void displayImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
