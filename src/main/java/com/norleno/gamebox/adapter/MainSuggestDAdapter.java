/*
 * Binds the games inside a key-D row of MainSuggestAdapter. Item type 0 uses the normal game
 * layout, and type 1 uses a large card with a banner. MainSuggestAdapter sets type 1 on the list's
 * first game before building this adapter. Both layouts go through the same setWelfare, so each
 * must contain the four game_item_label views. The discount and tag views are shown or hidden on
 * every bind, so recycled holders drop stale labels.
 */
package com.norleno.gamebox.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.glide.RoundedCornersTransform;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.GameItemResult;

import java.util.List;

/**
 * 推荐游戏列表，第一个游戏以大图样式显示
 */
public class MainSuggestDAdapter extends BaseMultiItemQuickAdapter<GameItemResult, BaseViewHolder> {
    /**
     * Registers both layouts by item type. A GameItemResult whose type stays at 0 gets the normal
     * row.
     */
    public MainSuggestDAdapter(List<GameItemResult> data) {
        super(data);
        addItemType(0, R.layout.game_item);//普通游戏
        addItemType(1, R.layout.item_main_ad2);//第一个游戏item
    }

    @Override
    protected void convert(BaseViewHolder helper, GameItemResult item) {
        // Only types 0 and 1 are handled; any other type leaves the holder's views as they were.
        switch (item.getItemType()) {
            case 0:
                // The normal row's icon is loaded with a corner radius of 14, and a default game
                // icon shows while it loads.
                GlideUtil.with(getContext())
                        .load(item.getGameLogo())
                        .placeholder(R.mipmap.default_game_icon)
                        .radius(14)
                        .into((ImageView) helper.getView(R.id.iv_main_newGame_item));

                helper.setText(R.id.tv_main_newGame_name, item.getGameName());
                helper.setText(R.id.tv_main_newGame_type, item.getGameType());
                //设置标签
                if (TextUtils.isEmpty(item.getChargeDiscount())) {
                    helper.setVisible(R.id.tv_main_newGame_discount, false);
                } else {
                    helper.setVisible(R.id.tv_main_newGame_discount, true);
                    // E.g. chargeDiscount "7" shows as "7折".
                    helper.setText(R.id.tv_main_newGame_discount, String.format("%s折", item.getChargeDiscount()));
                }

                if (TextUtils.isEmpty(item.getGameTag())) {
                    helper.setVisible(R.id.tv_main_newGame_first, false);
                } else {
                    helper.setVisible(R.id.tv_main_newGame_first, true);
                    helper.setText(R.id.tv_main_newGame_first, item.getGameTag());
                }
                // The start view is hidden on every bind of this row but keeps its space.
                helper.setVisible(R.id.tv_main_newGame_start, false);
                // The H5 marker shows only when gameKind is 2.
                helper.setGone(R.id.tv_main_newGame_h5, item.getGameKind() != 2);
                setWelfare(helper, item);
                break;//普通游戏区域
            case 1:
                //游戏大图
                helper.setText(R.id.tv_mainAd2_name, item.getGameName());
                helper.setText(R.id.tv_mainAd2_type, item.getGameType());
                // An empty tag hides the label, and a non-empty tag shows it again.
                setTextOrGone(item.getGameTag(), helper.getView(R.id.tv_mainAd2_editing));
                // Unlike the normal row, the large card uses setGone, so an empty discount removes
                // the view from the layout.
                if (TextUtils.isEmpty(item.getChargeDiscount())) {
                    helper.setGone(R.id.tv_mainAd2_discount, true);
                } else {
                    helper.setGone(R.id.tv_mainAd2_discount, false);
                    helper.setText(R.id.tv_mainAd2_discount, String.format("%s折", item.getChargeDiscount()));
                }
                helper.setGone(R.id.tv_mainAd2_h5, item.getGameKind() != 2);
                setWelfare(helper, item);
                // The card icon uses a smaller radius of 9 than the normal row's 14.
                GlideUtil.with(getContext())
                        .load(item.getGameLogo())
                        .radius(9)
                        .placeholder(R.mipmap.default_game_icon)
                        .into((ImageView) helper.getView(R.id.iv_mainAd2_icon));

                // The banner gets only its top corners rounded by 6 dp, converted to pixels by
                // dip2px.
                RoundedCornersTransform roundedCornersTrans = new RoundedCornersTransform(BtBoxUtils.dip2px(getContext(), 6),
                        0, RoundedCornersTransform.CornerType.TOP);
                GlideUtil.with(getContext()).load(item.getSlideImage())
                        .placeholder(R.mipmap.default_banner)
                        .transform(roundedCornersTrans)
                        .into((ImageView) helper.getView(R.id.iv_mainAd2_banner));

                break;//第一个游戏item
        }
    }


    /**
     * Hides the view on null or empty text, and shows it again with any other text.
     */
    private void setTextOrGone(String text, TextView textView) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    // 显示最多3个福利标签
    private void setWelfare(BaseViewHolder viewHolder, GameItemResult item) {

        // A null list hides the labels, as an empty one does. With three or more entries, only the
        // first three are shown, and label4 stays hidden.
        switch (item.getGameWelfare() == null ? 0 : item.getGameWelfare().size()) {
            case 0:
                viewHolder.getView(R.id.game_item_label1).setVisibility(View.GONE);
                viewHolder.getView(R.id.game_item_label2).setVisibility(View.GONE);
                viewHolder.getView(R.id.game_item_label3).setVisibility(View.GONE);
                viewHolder.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            case 1:
                // Every case sets the visibility of all four labels, so a recycled holder never
                // keeps labels from the previous game.
                viewHolder.setText(R.id.game_item_label1, item.getGameWelfare().get(0));
                viewHolder.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.game_item_label2).setVisibility(View.GONE);
                viewHolder.getView(R.id.game_item_label3).setVisibility(View.GONE);
                viewHolder.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.setText(R.id.game_item_label1, item.getGameWelfare().get(0));
                viewHolder.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.game_item_label2, item.getGameWelfare().get(1));
                viewHolder.getView(R.id.game_item_label2).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.game_item_label3).setVisibility(View.GONE);
                viewHolder.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            default:
                viewHolder.setText(R.id.game_item_label1, item.getGameWelfare().get(0));
                viewHolder.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.game_item_label2, item.getGameWelfare().get(1));
                viewHolder.getView(R.id.game_item_label2).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.game_item_label3, item.getGameWelfare().get(2));
                viewHolder.getView(R.id.game_item_label3).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.game_item_label4).setVisibility(View.GONE);
        }
    }
}
