/*
 * Binds coupon rows with an amount whose whole part is drawn larger than its fraction. The rows
 * also show the spend threshold, expiry, name and game. A non-zero type given at construction
 * greys out the text and swaps in the alternate ticket background for every row.
 */
package com.norleno.gamebox.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.CouponDetailBean;

import java.util.List;

public class CouponAdapter extends BaseAdapter<CouponDetailBean, BaseViewHolder> {
  private int type;


  public CouponAdapter(int layoutResId, List<CouponDetailBean> data, int type) {
    super(layoutResId, data);
    this.type = type;
  }

  @Override
  protected void convert(BaseViewHolder holder, CouponDetailBean bean) {
    // The grey styling is applied only when type is not 0. For type 0 the colours and background
    // are left as the layout and any earlier binding set them.
    if (type != 0) {
      holder.setTextColor(R.id.tv_coupon_couponMoney, getContext().getResources().getColor(R.color.color_AAAAAA));
      holder.setTextColor(R.id.tv_coupon_time, getContext().getResources().getColor(R.color.color_AAAAAA));
      holder.setTextColor(R.id.tv_coupon_name, getContext().getResources().getColor(R.color.color_AAAAAA));
      holder.setTextColor(R.id.tv_coupon_gameName, getContext().getResources().getColor(R.color.color_AAAAAA));
      holder.setTextColor(R.id.tv_coupon_useWay, getContext().getResources().getColor(R.color.color_AAAAAA));
      holder.setBackgroundResource(R.id.rl_coupon_parent, R.mipmap.vouchers_bg_ticket_no);
    }

    // Shows the rule as "满X减Y元". A pay money of 100 and a coupon money of 10 give "满100减10元".
    holder.setText(R.id.tv_coupon_useWay, String.format("满%s减%s元", bean.getPayMoney(), bean.getCouponMoney()));

    // The position of the last "." in the amount text splits it into the whole part and the
    // fraction. The formatted string starts with the same text, so the indices match.
    String couponMoney = String.valueOf(bean.getCouponMoney());
    int dotIndex = couponMoney.lastIndexOf(".");

    // For an amount whose text is "10.5", the string is "10.5 元" and dotIndex is 2. Characters 0
    // to 2 ("10") get 32dp, characters 2 to 4 (".5") get 18dp, and " 元" keeps the view's text
    // size.
    SpannableString spannableString = new SpannableString(String.format("%s 元", bean.getCouponMoney()));
    spannableString.setSpan(new AbsoluteSizeSpan(BtBoxUtils.dip2px(getContext(), 32)), 0, dotIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new AbsoluteSizeSpan(BtBoxUtils.dip2px(getContext(), 18)), dotIndex, couponMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    holder.setText(R.id.tv_coupon_couponMoney, spannableString);

    holder.setText(R.id.tv_coupon_time, bean.getEndDate() + "过期");
    holder.setText(R.id.tv_coupon_name, bean.getCouponName());
    holder.setText(R.id.tv_coupon_gameName, bean.getGameName());
  }
}
