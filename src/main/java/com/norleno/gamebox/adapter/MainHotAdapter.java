/*
 * Binds game items into hot-game cards with a logo loaded at radius 13, the name and type, and
 * optional welfare, discount and tag views. Each optional view is hidden when its data is missing
 * or empty, so a recycled card does not keep the previous item's values.
 */
package com.norleno.gamebox.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.GameItemResult;

import java.util.List;

public class MainHotAdapter extends BaseAdapter<GameItemResult, BaseViewHolder> {
    public MainHotAdapter(int layoutResId, List<GameItemResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameItemResult item) {
        GlideUtil
                .with(getContext())
                .load(item.getGameLogo())
                .placeholder(R.mipmap.default_game_icon)
                .radius(13)
                .into((ImageView) helper.getView(R.id.iv_main_hotGame_item));
        helper.setText(R.id.tv_main_hotGame_name, item.getGameName());
        helper.setText(R.id.tv_main_hotGame_type, item.getGameType());
        // Only the first welfare entry is shown, and a null or empty list hides the label.
        if (item.getGameWelfare() != null && item.getGameWelfare().size() > 0) {
            helper.setText(R.id.tv_main_hotGame_label, item.getGameWelfare().get(0));
            helper.setVisible(R.id.tv_main_hotGame_label, true);
        } else {
            helper.setVisible(R.id.tv_main_hotGame_label, false);
        }
        if (TextUtils.isEmpty(item.getChargeDiscount())) {
            helper.setVisible(R.id.tv_main_hotGame_discount, false);
        } else {
            helper.setVisible(R.id.tv_main_hotGame_discount, true);
            // Appends 折 to the discount, so 3.5 reads 3.5折.
            helper.setText(R.id.tv_main_hotGame_discount, String.format("%s折", item.getChargeDiscount()));
        }

        if (TextUtils.isEmpty(item.getGameTag())) {
            helper.setVisible(R.id.tv_main_hotGame_first, false);
        } else {
            helper.setVisible(R.id.tv_main_hotGame_first, true);
            helper.setText(R.id.tv_main_hotGame_first, item.getGameTag());
        }
        // setGone hides this view for every kind except 2, so it shows only when getGameKind() is
        // 2.
        helper.setGone(R.id.iv_main_hotGame_h5, item.getGameKind() != 2);
    }
}
