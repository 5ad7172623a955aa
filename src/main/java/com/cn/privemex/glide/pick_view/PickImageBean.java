/*
 * Parcelable holding one image URL so a list of them can travel in an Intent to GPreviewActivity.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, here
 * just the url string.
 */
package com.cn.privemex.glide.pick_view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预览的一张图片
 */
public class PickImageBean implements Parcelable {
    private final String url;

    public PickImageBean(String url) {
        this.url = url;
    }

    protected PickImageBean(Parcel in) {
        // Reads in the order writeToParcel writes; a new field needs both changed.
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<PickImageBean> CREATOR = new Creator<PickImageBean>() {
        @Override
        public PickImageBean createFromParcel(Parcel in) {
            return new PickImageBean(in);
        }

        @Override
        public PickImageBean[] newArray(int size) {
            return new PickImageBean[size];
        }
    };
}
