/*
 * Binds game items into server-opening rows. Each row shows the icon at radius 14, the name, the
 * open time and server name joined by a middle dot, up to three welfare labels set by setWelfare,
 * and a hot number. The hot view is hidden when the number is empty. Otherwise, the part of the
 * number before the first dot is drawn at 18 dp. Each optional view is shown or hidden on every
 * bind, so a recycled row does not keep the last item's visibility.
 */
package com.norleno.gamebox.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.GameItemResult;

import java.util.List;

public class MainServiceFragmentAdapter extends BaseAdapter<GameItemResult, BaseViewHolder> {
    public MainServiceFragmentAdapter(int layoutResId, List<GameItemResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameItemResult item) {
        GlideUtil
                .with(getContext())
                .load(item.getGameLogo())
                .placeholder(R.mipmap.default_game_icon)
                .radius(14)
                .into((ImageView) helper.getView(R.id.iv_mainService_icon1));
        helper.setText(R.id.tv_mainService_name1, item.getGameName());
        // For example, an open time of 10:00 and a server named S1 read 10:00·S1.
        helper.setText(R.id.tv_mainService_time1, String.format("%s·%s", item.getOpenTime(), item.getServerName()));
        setWelfare(helper, item);
        if (!TextUtils.isEmpty(item.getHotNumber())) {
            SpannableString spannableString = new SpannableString(item.getHotNumber());
            // Enlarges only the integer part. For 98.6 the dot is at index 2, so 98 gets the span
            // and .6 keeps the layout's size. With no dot, the whole string is enlarged.
            int dotIndex = item.getHotNumber().indexOf(".");
            if (dotIndex == -1) dotIndex = item.getHotNumber().length();
            // AbsoluteSizeSpan is given pixels here, so 18 dp is first converted for the device's
            // density.
            AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(BtBoxUtils.dip2px(getContext(), 18.0F));
            spannableString.setSpan(textSizeSpan, 0, dotIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_mainService_hot, spannableString);
            helper.setVisible(R.id.tv_mainService_hot, true);
        } else {
            helper.setVisible(R.id.tv_mainService_hot, false);
        }
    }

    /**
     * Shows at most three welfare labels, and label4 is always hidden. A null list hides them all,
     * as an empty one does.
     */
    private void setWelfare(BaseViewHolder helper, GameItemResult entity) {
        // A null list counts as 0 entries, so the case that handles it never calls get.
        int size = entity.getGameWelfare() == null ? 0 : entity.getGameWelfare().size();
        // Every case sets the visibility of all four labels, so a recycled row drops labels left
        // over from a longer list.
        switch (size) {
            // Four entries show the same first three labels as three entries do.
            case 4:
                helper.setText(R.id.game_item_label1, entity.getGameWelfare().get(0));
                helper.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                helper.setText(R.id.game_item_label2, entity.getGameWelfare().get(1));
                helper.getView(R.id.game_item_label2).setVisibility(View.VISIBLE);
                helper.setText(R.id.game_item_label3, entity.getGameWelfare().get(2));
                helper.getView(R.id.game_item_label3).setVisibility(View.VISIBLE);
                helper.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            case 3:
                helper.setText(R.id.game_item_label1, entity.getGameWelfare().get(0));
                helper.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                helper.setText(R.id.game_item_label2, entity.getGameWelfare().get(1));
                helper.getView(R.id.game_item_label2).setVisibility(View.VISIBLE);
                helper.setText(R.id.game_item_label3, entity.getGameWelfare().get(2));
                helper.getView(R.id.game_item_label3).setVisibility(View.VISIBLE);
                helper.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            case 2:
                helper.setText(R.id.game_item_label1, entity.getGameWelfare().get(0));
                helper.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                helper.setText(R.id.game_item_label2, entity.getGameWelfare().get(1));
                helper.getView(R.id.game_item_label2).setVisibility(View.VISIBLE);
                helper.getView(R.id.game_item_label3).setVisibility(View.GONE);
                helper.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            case 1:
                helper.setText(R.id.game_item_label1, entity.getGameWelfare().get(0));
                helper.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                helper.getView(R.id.game_item_label2).setVisibility(View.GONE);
                helper.getView(R.id.game_item_label3).setVisibility(View.GONE);
                helper.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            // An empty or null list hides all four labels.
            case 0:
                helper.getView(R.id.game_item_label1).setVisibility(View.GONE);
                helper.getView(R.id.game_item_label2).setVisibility(View.GONE);
                helper.getView(R.id.game_item_label3).setVisibility(View.GONE);
                helper.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            // Five or more entries also show only the first three labels.
            default:
                helper.setText(R.id.game_item_label1, entity.getGameWelfare().get(0));
                helper.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                helper.setText(R.id.game_item_label2, entity.getGameWelfare().get(1));
                helper.getView(R.id.game_item_label2).setVisibility(View.VISIBLE);
                helper.setText(R.id.game_item_label3, entity.getGameWelfare().get(2));
                helper.getView(R.id.game_item_label3).setVisibility(View.VISIBLE);
                helper.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
        }
    }
}
