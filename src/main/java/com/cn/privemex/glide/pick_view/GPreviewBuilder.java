/*
 * Fluent builder that fills an Intent for GPreviewActivity; the KEY_ constants are the contract
 * between the two classes. Each setter writes one extra, and start launches with transition
 * animations turned off.
 */
package com.cn.privemex.glide.pick_view;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开图片预览页: 左右翻页浏览, 按 IndicatorType 显示页码或圆点
 */
public class GPreviewBuilder {
    static final String KEY_IMAGES = "images";
    static final String KEY_POSITION = "position";
    static final String KEY_TYPE = "type";
    static final String KEY_SINGLE_FLING = "singleFling";

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public static GPreviewBuilder from(Fragment fragment) {
        // requireActivity throws when the fragment is not attached.
        return new GPreviewBuilder(fragment.requireActivity());
    }

    public GPreviewBuilder setData(List<PickImageBean> images) {
        // Copied into an ArrayList, the type the Intent call takes.
        intent.putParcelableArrayListExtra(KEY_IMAGES, new ArrayList<>(images));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int position) {
        // If never set, the preview opens at index 0.
        intent.putExtra(KEY_POSITION, position);
        return this;
    }

    /** true: 点一下图片即关闭预览 */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(KEY_SINGLE_FLING, singleFling);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        // Stored by enum name, which GPreviewActivity compares with Number.name().
        intent.putExtra(KEY_TYPE, type.name());
        return this;
    }

    public void start() {
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public enum IndicatorType {
        Dot, Number
    }
}
