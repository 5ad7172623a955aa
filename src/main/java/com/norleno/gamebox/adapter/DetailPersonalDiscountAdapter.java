/*
 * Shows exclusive coupons as a two-type list. Item type 0 uses the coupon card layout, and type 1
 * uses a footer layout that convert leaves unbound. A coupon card shows the threshold rule, the
 * claimed count, the reduced amount in large text and a claim button whose look depends on
 * couponStatus. That button is registered for child clicks.
 */
package com.norleno.gamebox.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.ExclusiveCoupon;

import java.util.List;

public class DetailPersonalDiscountAdapter extends BaseMultiItemQuickAdapter<ExclusiveCoupon, BaseViewHolder> {


    public DetailPersonalDiscountAdapter(List<ExclusiveCoupon> list) {
        super(list);
        addItemType(0, R.layout.item_game_detail_discount);
        addItemType(1, R.layout.foot_game_detail_discount);
        addChildClickViewIds(R.id.tv_gameDetail_discount_get);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExclusiveCoupon item) {
        if (item.getItemType() == 0) {
            helper.setText(R.id.tv_gameDetail_discount_way, String.format("满%s减%s元", item.getTargetMoney(), item.getReducedMoney()));
            SpannableString discountNum = new SpannableString(String.format("已领取%s份", item.getCouponConsumption()));
            // The color span runs from index 3, just after "已领取", to length - 1, so it covers only
            // the count and leaves the trailing "份" unstyled. For a count of 12, the text "已领取12份"
            // colors indices 3 and 4.
            discountNum.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 3, discountNum.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_gameDetail_discount_num, discountNum);
            // Status 2 shows a plain gray "已领取" with no background. Every other status shows the
            // white "领取" on the claim shape.
            if (item.getCouponStatus() == 2) {
                helper.setText(R.id.tv_gameDetail_discount_get, "已领取");
                helper.setTextColor(R.id.tv_gameDetail_discount_get, getContext().getResources().getColor(R.color.color_777777));
                helper.getView(R.id.tv_gameDetail_discount_get).setBackground(null);
            } else {
                helper.setText(R.id.tv_gameDetail_discount_get, "领取");
                helper.setTextColor(R.id.tv_gameDetail_discount_get, getContext().getResources().getColor(R.color.common_white));
                helper.getView(R.id.tv_gameDetail_discount_get).setBackgroundResource(R.drawable.shape_game_detail_get_discount);
            }
            SpannableString discountMoney = new SpannableString(String.format("%s元", item.getReducedMoney()));
            // Only the amount, from index 0 to the length of getReducedMoney, is enlarged to 25dp.
            // The "元" added by the format keeps its normal size.
            discountMoney.setSpan(new AbsoluteSizeSpan(BtBoxUtils.dip2px(getContext(), 25)), 0, item.getReducedMoney().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_gameDetail_discount_money, discountMoney);
        }
    }
}
