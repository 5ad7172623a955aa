/*
 * Binds a mixed feed with four row kinds. Each GameItemResult's getItemType() picks both the
 * layout and the branch of convert(). Game rows and author-recommendation rows also pass through
 * setWelfare(), which fills up to three welfare labels. The class implements LoadMoreModule, which
 * adds load-more paging to the adapter.
 */
package com.norleno.gamebox.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.GameItemResult;

import java.util.List;

public class AuthorSuggestAdapter extends BaseMultiItemQuickAdapter<GameItemResult, BaseViewHolder> implements LoadMoreModule {

    /**
     * 0 正常游戏item
     * 1 作者推荐攻略
     * 2 推荐文章
     * 3 作者的banner
     */
    public AuthorSuggestAdapter(List<GameItemResult> data) {
        // Each addItemType call links a value returned by getItemType() to a layout. An item whose
        // type has no registered layout cannot be shown by this adapter.
        super(data);
        addItemType(0, R.layout.game_item);
        addItemType(1, R.layout.item_main_ad3);
        addItemType(2, R.layout.item_main_ad4);
        addItemType(3, R.layout.item_main_author_banner);
        // Only the start/claim button on game rows reports child clicks, so the host can tell a
        // button tap from a tap on the row.
        addChildClickViewIds(R.id.tv_main_newGame_start);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameItemResult item) {
        // Type 0 is a game row, 1 an author recommendation, 2 an article with a slide image, and 3
        // a banner image. No other value sets anything.
        int itemType = item.getItemType();
        switch (itemType) {
            case 0: {
                GlideUtil.with(getContext()).load(item.getGameLogo()).placeholder(R.mipmap.default_game_icon).radius(14).into((ImageView) holder.getView(R.id.iv_main_newGame_item));
                holder.setText(R.id.tv_main_newGame_name, item.getGameName());
                holder.setText(R.id.tv_main_newGame_type, item.getGameType());

                // An empty or null discount hides the badge. A value such as "3.5" is shown as
                // "3.5折".
                if (TextUtils.isEmpty(item.getChargeDiscount())) {
                    holder.setVisible(R.id.tv_main_newGame_discount, false);
                } else {
                    holder.setVisible(R.id.tv_main_newGame_discount, true);
                    holder.setText(R.id.tv_main_newGame_discount, String.format("%s折", item.getChargeDiscount()));
                }

                if (TextUtils.isEmpty(item.getGameTag())) {
                    holder.setVisible(R.id.tv_main_newGame_first, false);
                } else {
                    holder.setVisible(R.id.tv_main_newGame_first, true);
                    holder.setText(R.id.tv_main_newGame_first, item.getGameTag());
                }

                // Game kind 2 gets the "立即开始" (start now) button text and the H5 marker. Every
                // other kind gets "领取福利" (claim welfare) and no marker.
                if (item.getGameKind() == 2) {
                    holder.setText(R.id.tv_main_newGame_start, "立即开始");
                } else {
                    holder.setText(R.id.tv_main_newGame_start, "领取福利");
                }

                holder.setVisible(R.id.tv_main_newGame_h5, item.getGameKind() == 2);

                setWelfare(holder, item);
                break;
            }
            case 1: {
                // The author avatar is loaded as a circle. The game icon below it uses a corner
                // radius of 9 instead of 14 as in game rows.
                GlideUtil.with(getContext()).placeholder(R.mipmap.default_user_icon).load(item.getHeadPic()).circleImg().into((ImageView) holder.getView(R.id.iv_mainAd3_userIcon));
                holder.setText(R.id.tv_mainAd3_userName, item.getNickName());
                holder.setText(R.id.tv_mainAd3_content, item.getContent());

                holder.setText(R.id.tv_mainAd3_name, item.getGameName());
                holder.setText(R.id.tv_mainAd3_type, item.getGameType());
                GlideUtil.with(getContext()).placeholder(R.mipmap.default_game_icon).load(item.getGameLogo()).radius(9).into((ImageView) holder.getView(R.id.iv_mainAd3_icon));
                holder.setVisible(R.id.tv_mainAd3_h5, item.getGameKind() == 2);

                // setWelfare() needs the item_main_ad3 layout to contain the same game_item_label
                // views as the game row layout.
                setWelfare(holder, item);
                break;
            }
            // Article and banner rows read only the slide fields. They never call setWelfare().
            case 2: {
                holder.setText(R.id.tv_mainAd4_title, item.getSlideTitle());
                holder.setText(R.id.tv_mainAd4_content, item.getSlideDescription());
                GlideUtil.with(getContext()).load(item.getSlideImage()).placeholder(R.mipmap.default_banner).into((ImageView) holder.getView(R.id.iv_mainAd4_banner));
                break;
            }
            case 3: {
                GlideUtil.with(getContext()).load(item.getSlideImage()).radius(6).placeholder(R.mipmap.default_ad_banner).into((ImageView) holder.getView(R.id.iv_mainAuthor_banner));
                break;
            }
        }
    }

    private void setWelfare(BaseViewHolder holder, GameItemResult item) {
        // A null welfare list returns before any label is touched, so the labels keep whatever
        // visibility they had before.
        if (item.getGameWelfare() == null) {
            return;
        }
        // The number of labels shown follows the list size. For example, 2 entries show labels 1
        // and 2 and hide labels 3 and 4.
        switch (item.getGameWelfare().size()) {
            case 0: {
                holder.getView(R.id.game_item_label1).setVisibility(View.GONE);
                holder.getView(R.id.game_item_label2).setVisibility(View.GONE);
                holder.getView(R.id.game_item_label3).setVisibility(View.GONE);
                holder.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            }
            case 1: {
                holder.setText(R.id.game_item_label1, item.getGameWelfare().get(0));
                holder.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                holder.getView(R.id.game_item_label2).setVisibility(View.GONE);
                holder.getView(R.id.game_item_label3).setVisibility(View.GONE);
                holder.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            }
            case 2: {
                holder.setText(R.id.game_item_label1, item.getGameWelfare().get(0));
                holder.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                holder.setText(R.id.game_item_label2, item.getGameWelfare().get(1));
                holder.getView(R.id.game_item_label2).setVisibility(View.VISIBLE);
                holder.getView(R.id.game_item_label3).setVisibility(View.GONE);
                holder.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            }
            // Three or more entries show only the first three, and label 4 is hidden in every
            // case.
            default: {
                holder.setText(R.id.game_item_label1, item.getGameWelfare().get(0));
                holder.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                holder.setText(R.id.game_item_label2, item.getGameWelfare().get(1));
                holder.getView(R.id.game_item_label2).setVisibility(View.VISIBLE);
                holder.setText(R.id.game_item_label3, item.getGameWelfare().get(2));
                holder.getView(R.id.game_item_label3).setVisibility(View.VISIBLE);
                holder.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            }
        }
    }
}
