/*
 * Binds trade listing rows with a cropped image, title, price and total recharge. A flag set at
 * construction picks whether the second line shows the description or the game name.
 */
package com.norleno.gamebox.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.DealListResult;

import java.util.List;

public class DealAdapter extends BaseAdapter<DealListResult.DetailBean, BaseViewHolder> {
    /**
     * When true, the second line shows the item's description instead of its game name.
     */
    private boolean fromDeal;

    /**
     * The two-argument form sets fromDeal to false, so rows show the game name.
     */
    public DealAdapter(int layoutResId, List data) {
        this(layoutResId, data, false);
    }

    public DealAdapter(int layoutResId, List data, boolean fromDeal) {
        super(layoutResId, data);
        this.fromDeal = fromDeal;
    }

    @Override
    protected void convert(BaseViewHolder helper, DealListResult.DetailBean item) {
        // The image address is passed through BtBoxUtils.centerImgUrl with 175 before loading. The
        // default banner shows while it loads.
        GlideUtil.with(getContext()).load(BtBoxUtils.centerImgUrl(item.getImageUrl(), 175)).placeholder(R.mipmap.default_ad_banner)
                .into((ImageView) helper.getView(R.id.iv_dealRecord_game));
        helper.setText(R.id.tv_item_deal_des, item.getTitle());
        if (fromDeal) {
            helper.setText(R.id.tv_item_deal_game_name, item.getDescription());
        } else {
            helper.setText(R.id.tv_item_deal_game_name, item.getGameName());
        }

        // Both the price and the recharge total are formatted by BtBoxUtils.getMoney. The total is
        // wrapped as "累计充值X元".
        helper.setText(R.id.tv_dealRecord_price, BtBoxUtils.getMoney(item.getGoodsPrice()));
        helper.setText(R.id.tv_dealRecord_recharge, String.format("累计充值%s元", BtBoxUtils.getMoney(item.getChargeMoney())));
    }
}
