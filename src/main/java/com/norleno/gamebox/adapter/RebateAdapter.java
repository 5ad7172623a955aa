/*
 * Binds rebate entries to rows, showing game, charge amount, role, server, charge date and a
 * resized game icon. The rebateHistory flag passed to the constructor fixes the mode for every
 * row. In history mode the apply controls are hidden, and a status label, text colours and
 * background follow the entry's status. In apply mode only the apply background is set.
 */
package com.norleno.gamebox.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.RebateResult;

import java.util.List;

/**
 * 申请返利
 */
public class RebateAdapter extends BaseAdapter<RebateResult.RebateBean, BaseViewHolder> {

    private boolean rebateHistory;

    public RebateAdapter(int layoutResId, List<RebateResult.RebateBean> data,boolean rebateHistory) {
        super(layoutResId, data);
        this.rebateHistory = rebateHistory;
    }

    @Override
    protected void convert(BaseViewHolder helper, RebateResult.RebateBean item) {

        helper.setText(R.id.text_rebate_game_name, item.getGameName());
        helper.setText(R.id.text_rebate_money, item.getChargeMoney());
        helper.setText(R.id.tv_role_name,item.getRoleName());
        helper.setText(R.id.tv_server_name,item.getServerName());
        helper.setText(R.id.text_rebate_time, "充值日期：" + item.getChargeDate());
        RelativeLayout view = helper.getView(R.id.rl_item_inside);
        if (rebateHistory){
            helper.setVisible(R.id.ll_apply,false);
            helper.setVisible(R.id.tv_rebate_status,true);
            // Five status codes map to labels. Any other code sets no text, so the label keeps
            // what the view already held.
            switch (item.getStatus()) {
                case "-2":
                    helper.setText(R.id.tv_rebate_status,"已申请");
                    break;
                case "-1":
                    helper.setText(R.id.tv_rebate_status,"已驳回");
                    break;
                case "0":
                    helper.setText(R.id.tv_rebate_status,"待处理");
                    break;
                case "1":
                    helper.setText(R.id.tv_rebate_status,"已通过");
                    break;
                case "2":
                   helper.setText(R.id.tv_rebate_status,"处理中");
                   break;
            }
            // Status "-1" gets the orange-red palette and the fail background; every other status
            // gets the grey and red palette. Both branches set the same five text views and the
            // background, so a row reused across entries never keeps the other palette's colours.
            if (item.getStatus().equals("-1")){
                helper.setTextColor(R.id.text_rebate_game_name, getContext().getResources().getColor(R.color.color_FF5300));
                helper.setTextColor(R.id.text_rebate_money, getContext().getResources().getColor(R.color.color_FF5300));
                helper.setTextColor(R.id.text_rebate_time, getContext().getResources().getColor(R.color.color_FF975C));
                helper.setTextColor(R.id.tv_rebate_status,getContext().getResources().getColor(R.color.color_FF5300));
                helper.setTextColor(R.id.tv_today_charge,getContext().getResources().getColor(R.color.color_FF975C));

                view.setBackground(getContext().getResources().getDrawable(R.mipmap.bg_rebate_history_fail));
                helper.setTextColor(R.id.text_rebate_money, getContext().getResources().getColor(R.color.color_FF5300));
            }else{
                helper.setTextColor(R.id.text_rebate_game_name, getContext().getResources().getColor(R.color.color_333333));
                helper.setTextColor(R.id.text_rebate_money, getContext().getResources().getColor(R.color.color_DC0700));
                helper.setTextColor(R.id.text_rebate_time, getContext().getResources().getColor(R.color.color_777777));
                helper.setTextColor(R.id.tv_rebate_status,getContext().getResources().getColor(R.color.color_333333));
                helper.setTextColor(R.id.tv_today_charge,getContext().getResources().getColor(R.color.color_777777));

                view.setBackground(getContext().getResources().getDrawable(R.mipmap.bg_rebate_history));
                // This call replaces the money colour set a few lines above, so outside status
                // "-1" the amount shows in color_DF3B00.
                helper.setTextColor(R.id.text_rebate_money, getContext().getResources().getColor(R.color.color_DF3B00));
            }

        }else{
            // Apply mode only sets its background. The visibility of the apply area and the status
            // label is left to the layout.
            view.setBackground(getContext().getResources().getDrawable(R.mipmap.bg_rebate_apply));
        }
        // The image URL is passed through BtBoxUtils.reSizeImgUrl with 70, and the default game
        // icon shows until it loads.
        GlideUtil
                .with(getContext())
                .load(BtBoxUtils.reSizeImgUrl(item.getGameImageUrl(), 70))
                .placeholder(R.mipmap.default_game_icon)
                .into((ImageView) helper.getView(R.id.game_icon));
    }
}
