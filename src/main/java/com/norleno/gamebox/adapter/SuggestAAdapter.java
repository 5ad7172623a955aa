/*
 * Binds recommended game cards: name, an optional discount and tag, an H5 badge, a player count
 * with its number highlighted, and a slide image. Each optional view is shown or hidden explicitly
 * in both cases, so a reused row does not keep the previous game's state.
 */
package com.norleno.gamebox.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.GameItemResult;

import java.util.List;

public class SuggestAAdapter extends BaseAdapter<GameItemResult, BaseViewHolder> {
    public SuggestAAdapter(int itemLayoutId, List<GameItemResult> data) {
        super(itemLayoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameItemResult item) {
        ImageView imageView;
        helper.setText(R.id.tv_main_discount_name, item.getGameName());
        // A null or empty discount hides the badge. Otherwise the value is formatted with a
        // suffix, so "8.5" becomes "8.5折".
        if (TextUtils.isEmpty(item.getChargeDiscount())) {
            helper.setVisible(R.id.tv_main_discount_discount, false);
        } else {
            helper.setVisible(R.id.tv_main_discount_discount, true);
            helper.setText(R.id.tv_main_discount_discount, String.format("%s折", item.getChargeDiscount()));
        }
        if (TextUtils.isEmpty(item.getGameTag())) {
            helper.setVisible(R.id.tv_main_discount_first, false);
        } else {
            helper.setVisible(R.id.tv_main_discount_first, true);
            helper.setText(R.id.tv_main_discount_first, item.getGameTag());
        }
        // The H5 badge is gone for every kind except 2.
        helper.setGone(R.id.iv_main_discount_h5, item.getGameKind() != 2);
        SpannableString spannableString = new SpannableString(String.format("%s人正在玩", item.getDownloadNumber()));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        // Only the number is coloured: downloadNumber "120" gives "120人正在玩", and the span covers
        // characters 0 to 3.
        spannableString.setSpan(foregroundColorSpan, 0, item.getDownloadNumber().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_main_discount_num, spannableString);
        imageView = helper.getView(R.id.iv_main_discount);
        GlideUtil.with(getContext())
                .load(item.getSlideImage())
                .placeholder(R.mipmap.default_banner)
                .into(imageView);
    }
}
