/*
 * Binds one coupon per row: a picture, the coupon name, and a price line built from the coupon's
 * gold-coin cost.
 */
package com.norleno.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.application.BTApplicationLike;
import com.norleno.gamebox.result.CouponDetailBean;

import java.util.List;

public class MallListAdapter extends BaseAdapter<CouponDetailBean, BaseViewHolder> {

    public MallListAdapter(int layoutResId, List<CouponDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponDetailBean item) {
        ImageView mImageView = helper.getView(R.id.item_mall_img);
        // Glide is tied to the application context here, so loads are not paused or cleared with
        // the hosting screen's lifecycle.
        Glide.with(BTApplicationLike.context).load(item.getPic()).into(mImageView);
        helper.setText(R.id.item_mall_text, item.getCouponName());
        // E.g. a consume value of 100 shows as "￥100金币".
        helper.setText(R.id.item_mall_text1, "￥" + item.getConsume() + "金币");
    }
}
