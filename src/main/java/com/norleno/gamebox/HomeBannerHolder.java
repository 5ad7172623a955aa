/*
 * Shows one banner page as a center-cropped image. createView builds the ImageView and keeps it in
 * a field, and onBind loads the GameBean's image URL into it with a placeholder.
 */
package com.norleno.gamebox;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.widget.banner.BannerViewHolder;
import com.norleno.gamebox.result.GameBean;

/**
 * 首页轮播图的一页：一张游戏图片
 */
public class HomeBannerHolder implements BannerViewHolder<GameBean> {

    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void onBind(Context context, int position, GameBean data) {
        // createView must already have run on this holder, because the load targets the view
        // stored there.
        GlideUtil.with(context).load(data.getImageUrl()).placeholder(R.mipmap.default_banner).into(mImageView);
    }
}
