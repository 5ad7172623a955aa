/*
 * Binds one trade-record row per DealRecordItem. convert turns the item's integer status into a
 * status label, a label color and a time caption, then fills in the game image, title, game name,
 * price and recharge total. The constructor registers the question view for child clicks. convert
 * shows that icon only for the rejected and delisted statuses, so the host's child-click listener
 * only gets taps on it for those rows.
 */
package com.norleno.gamebox.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.DealRecordItem;

import java.util.List;

public class DealRecordAdapter extends BaseAdapter<DealRecordItem, BaseViewHolder> {

    public DealRecordAdapter(int layoutResId, List list) {
        super(layoutResId, list);
        addChildClickViewIds(R.id.ll_dealRecord_question);
    }


    @Override
    protected void convert(BaseViewHolder helper, DealRecordItem item) {
        // Statuses 2, 5 and 6 clear the status label and show the deal time. Any unlisted code
        // leaves the status and time views as they were last bound.
        switch (item.getStatus()) {
            // Status -1 and the listing statuses 0, 1, -2 and 3 put the listing-time caption
            // "上架时间：" before the time. The completed statuses use the deal-time caption instead.
            case -1:
                helper.setText(R.id.tv_dealRecord_time, "上架时间：" + item.getTime());
                helper.setText(R.id.tv_dealRecord_status, "审核不通过");
                helper.setTextColor(R.id.tv_dealRecord_status, getContext().getResources().getColor(R.color.color_DF3B00));
                break;
            case 0:
                helper.setText(R.id.tv_dealRecord_status, "待审核");
                helper.setTextColor(R.id.tv_dealRecord_status, getContext().getResources().getColor(R.color.colorPrimary));
                helper.setText(R.id.tv_dealRecord_time, "上架时间：" + item.getTime());
                break;
            case 1:
                helper.setText(R.id.tv_dealRecord_status, "出售中");
                helper.setTextColor(R.id.tv_dealRecord_status, getContext().getResources().getColor(R.color.colorPrimary));
                helper.setText(R.id.tv_dealRecord_time, "上架时间：" + item.getTime());
                break;
            case 2:
            case 5:
            case 6:
                helper.setText(R.id.tv_dealRecord_status, "");
                helper.setText(R.id.tv_dealRecord_time, "成交时间：" + item.getTime());
                break;
            case -2:
            case 3:
                helper.setText(R.id.tv_dealRecord_status, "已下架");
                helper.setTextColor(R.id.tv_dealRecord_status, getContext().getResources().getColor(R.color.color_AAAAAA));
                helper.setText(R.id.tv_dealRecord_time, "上架时间：" + item.getTime());
                break;
            default:
                break;
        }
        // The question icon depends on the status alone: it is visible for -1, -2 and 3 and hidden
        // for every other code, including codes the switch above ignores.
        helper.setVisible(R.id.iv_dealRecord_question, item.getStatus() == -2 || item.getStatus() == 3 || item.getStatus() == -1);
        GlideUtil.with(getContext()).load(item.getImageUrl()).placeholder(R.mipmap.default_banner).into((ImageView) helper.getView(R.id.iv_dealRecord_game));
        helper.setText(R.id.text_deal_title, item.getTitle());
        helper.setText(R.id.text_deal_game_name, item.getGameName());
        // Price and recharge both pass through BtBoxUtils.getMoney. The recharge text wraps the
        // result in "累计充值%s元", so a getMoney result of "12.5" reads 累计充值12.5元.
        helper.setText(R.id.tv_dealRecord_price, BtBoxUtils.getMoney(item.getGoodsPrice()));
        helper.setText(R.id.tv_dealRecord_recharge, String.format("累计充值%s元", BtBoxUtils.getMoney(item.getChargeMoney())));
    }
}
