/*
 * Binds coupon cards that show a game's coupon logo, its spend-and-reduce amounts with enlarged
 * numbers, how many copies were claimed, and a claim button. Unclaimed coupons get a click handler
 * that checks the stored login flag. It then either sends the claim through MainApiService or
 * opens the login screen. On success the item is marked claimed and the whole list rebinds, so the
 * next convert takes the claimed branch and removes the handler.
 */
package com.norleno.gamebox.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.http.ApiManager;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.BtBoxUtils;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.MainApiService;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.GameItemResult;

import java.util.List;

import retrofit2.Call;

public class SuggestBAdapter extends BaseAdapter<GameItemResult, BaseViewHolder> {

    private List<GameItemResult> data;
    private MainApiService apiService;

    public SuggestBAdapter(int itemLayoutId, List<GameItemResult> data) {
        super(itemLayoutId, data);
        this.data = data;
        initService();
    }

    /**
     * Double-checked lazy creation of the API service. The constructor calls it, so apiService is
     * set before any click handler can use it.
     */
    private void initService() {
        if (apiService == null) {
            synchronized (this) {
                if (apiService == null) {
                    apiService = ApiManager.getInstance().create(MainApiService.class);
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, GameItemResult item) {
        ImageView imageView = holder.getView(R.id.iv_main_firstIncome);
        GlideUtil.with(getContext())
                .placeholder(R.mipmap.default_game_icon)
                .load(item.getCouponLogo())
                .radius(14)
                .into(imageView);

        SpannableString spannableString = new SpannableString(String.format("满%s减%s优惠券", item.getTargetMoney(), item.getReducedMoney()));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(BtBoxUtils.dip2px(getContext(), 21));
        // Target "100" and reduced "10" give "满100减10优惠券". The first span covers 1 to 4, the
        // target after the one leading character. The second covers 5 to 7, the reduced amount
        // after the target and one separator. Both use 21 dp converted to pixels.
        spannableString.setSpan(absoluteSizeSpan, 1, item.getTargetMoney().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        absoluteSizeSpan = new AbsoluteSizeSpan(BtBoxUtils.dip2px(getContext(), 21));
        spannableString.setSpan(absoluteSizeSpan, item.getTargetMoney().length() + 2, item.getTargetMoney().length() + 2 + item.getReducedMoney().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_main_firsIncome_way, spannableString);

        SpannableString spannableString1 = new SpannableString(String.format("已领取%s份", item.getCouponConsumption()));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        // The span skips the three leading characters and the one trailing character. Consumption
        // "25" gives a six-character string and colours characters 3 to 5.
        spannableString1.setSpan(foregroundColorSpan, 3, spannableString1.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Status 2 means claimed: the label is set and the click listener is removed.
        if (item.getCouponStatus() == 2) {
            holder.setText(R.id.tv_main_firsIncome_get, "已领取");
            holder.getView(R.id.tv_main_firsIncome_get).setOnClickListener(null);
        } else {
            holder.setText(R.id.tv_main_firsIncome_get, "领取");
            //领取优惠券
            holder.getView(R.id.tv_main_firsIncome_get).setOnClickListener((v) -> {
                // Login is read from the stored "is_login" flag, which is treated as false when
                // absent.
                if ((Boolean) SPUtil.get("is_login", false)) {
                    apiService.getCoupon(item.getCouponId()).enqueue(new BaseHttpCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean result) {
                            ToastUtil.toast("领取成功");
                            holder.setText(R.id.tv_main_firsIncome_get, "已领取");
                            // The item's status is changed as well as the label, so later binds of
                            // this row show it as claimed.
                            item.setCouponStatus(2);
                            notifyDataSetChanged();

                        }

                        @Override
                        public void onFail(Call<ResponseBean<Boolean>> call, Throwable t) {
                            // A failed claim only shows the error message; the item and label stay
                            // as they were.
                            ToastUtil.toast(t.getMessage());
                        }
                    });
                } else {
                    ARouter.getInstance().build("/app/LoginActivity").navigation();
                }
            });
        }
        holder.setText(R.id.tv_main_firsIncome_num, spannableString1);
        holder.setText(R.id.tv_main_firsIncome_name, item.getGameName());
    }
}
