/*
 * Supplies Banner pages: createView builds a page, then onBind receives its position and item.
 */
package com.cn.privemex.widget.banner;

import android.content.Context;
import android.view.View;

/**
 * 轮播图每一页的视图：先createView，再onBind同一页的数据
 */
public interface BannerViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
