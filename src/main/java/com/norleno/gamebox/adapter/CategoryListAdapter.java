/*
 * Binds a ranked game list. Each row gets an icon, name, type, H5 marker, discount and tag badges,
 * and welfare labels. A rank number is drawn in front of the icon, and the number and icon margins
 * are set in code so they fit side by side. setWelfare() fills or hides up to three labels from
 * the item's welfare list.
 */
package com.norleno.gamebox.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.GameItemResult;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter<GameItemResult, BaseViewHolder> {
    public CategoryListAdapter(int layoutResId, List<GameItemResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameItemResult item) {
        holder.setText(R.id.tv_main_newGame_name, item.getGameName());
        ImageView iv_game_item = holder.getView(R.id.iv_main_newGame_item);
        // The logo address is passed through BtBoxUtils.reSizeImgUrl with 80 before loading. It is
        // drawn with a 15 corner radius and a default icon as placeholder.
        GlideUtil.with(holder.itemView.getContext()).load(BtBoxUtils.reSizeImgUrl(item.getGameLogo(), 80)).placeholder(R.mipmap.default_game_icon).radius(15).into(iv_game_item);

        holder.setVisible(R.id.tv_main_newGame_h5, item.getGameKind() == 2);
        holder.setText(R.id.tv_main_newGame_type, item.getGameType());

        TextView tv_number = holder.getView(R.id.tv_number);

        // The rank is the row's adapter position plus 3. Position 0 shows "3." and position 7
        // shows "10.".
        int rank = holder.getAdapterPosition() + 3;

        // The text shrinks as the rank gets more digits: 18 for ranks below 10, 13 for 10 to 99,
        // and 11 from 100 up.
        if (rank < 10) {
            tv_number.setTextSize(18);
        } else if (rank < 100) {
            tv_number.setTextSize(13);
        } else {
            tv_number.setTextSize(11);
        }

        tv_number.setText(String.format("%s.", rank));
        tv_number.setVisibility(View.VISIBLE);


        // The layout params are cast to ConstraintLayout.LayoutParams, so the row layout must use
        // a ConstraintLayout as the parent of tv_number. The left margin is converted from 12dp,
        // while the top margin of 6 is passed without conversion.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_number.getLayoutParams();
        layoutParams.setMargins(BtBoxUtils.dip2px(holder.itemView.getContext(), 12), 6, 0, 0);
        tv_number.setLayoutParams(layoutParams);


        // The icon is pushed 35dp from the left, which leaves room for the rank number. It also
        // gets a 10dp top margin and a 13.5dp right margin.
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) iv_game_item.getLayoutParams();
        layoutParams1.setMargins(BtBoxUtils.dip2px(holder.itemView.getContext(), 35), BtBoxUtils.dip2px(holder.itemView.getContext(), 10), BtBoxUtils.dip2px(holder.itemView.getContext(), 13.5f), 0);
        iv_game_item.setLayoutParams(layoutParams1);

        // An empty or null discount hides the badge. Otherwise the value is shown followed by "折".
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

        setWelfare(holder, item);
    }

    /**
     * Shows one label per welfare entry, up to three. For example, 1 entry shows label 1 and hides
     * labels 2 to 4.
     */
    private void setWelfare(BaseViewHolder holder, GameItemResult item) {
        // A null list hides the labels, as an empty one does.
        switch (item.getGameWelfare() == null ? 0 : item.getGameWelfare().size()) {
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
            // Sizes of 3 and above show the first three entries only, and label 4 is always
            // hidden.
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
