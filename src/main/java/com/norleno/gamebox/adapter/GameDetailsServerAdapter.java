/*
 * Binds server-opening entries with the server name and opening time, and isActiveItem switches
 * the row between two styles. The active style uses a color_FFCE1C card, a white bold 13sp name, a
 * 76 by 40 dp card and a bold date prefix. The plain style uses a white card, gray 11sp text and a
 * 62.5 by 32 dp card pushed down 4 dp.
 */
package com.norleno.gamebox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.ServerListBean;

import java.util.List;

public class GameDetailsServerAdapter extends BaseAdapter<ServerListBean.ServerBean,BaseViewHolder> {


    public GameDetailsServerAdapter(int layoutResId, List<ServerListBean.ServerBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ServerListBean.ServerBean serverBean) {


        Context context = holder.itemView.getContext();
        TextView kf_name = holder.getView(R.id.kf_name);
        kf_name.setText(serverBean.getOpenServerName());

        CardView card_game_server = holder.getView(R.id.card_game_server);
        TextView kf_date = holder.getView(R.id.kf_date);
        // A null or empty opening time falls back to "", so the length and indexOf calls below
        // always work on a string.
        String openTime = "";
        if (!TextUtils.isEmpty(serverBean.getOpenServerTime())) {
            openTime = serverBean.getOpenServerTime();
        }
        TextPaint paint = kf_name.getPaint();
        RelativeLayout.LayoutParams server_layoutParams = (RelativeLayout.LayoutParams) card_game_server.getLayoutParams();
        RelativeLayout.LayoutParams date_layoutParams = (RelativeLayout.LayoutParams) kf_date.getLayoutParams();
        // Only one of the two dots is visible: the orange one for the active entry and the grey
        // one otherwise.
        holder.setVisible(R.id.grey_point, !serverBean.isActiveItem());
        holder.setVisible(R.id.orange_point, serverBean.isActiveItem());
        if (serverBean.isActiveItem()) {
            card_game_server.setCardBackgroundColor(context.getResources().getColor(R.color.color_FFCE1C));
            kf_name.setTextColor(Color.WHITE);
            kf_name.setTextSize(13);
            // The fake-bold flag lives on the recycled view's paint, so the plain branch resets it
            // to false.
            paint.setFakeBoldText(true);
            // The existing layout params objects are changed in place. Both branches set height,
            // width and margins, so a recycled view never keeps the other style's size.
            server_layoutParams.height = BtBoxUtils.dip2px(context, 40);
            server_layoutParams.width = BtBoxUtils.dip2px(context, 76);
            server_layoutParams.setMargins(0, 0, 0, 0);
            date_layoutParams.setMargins(0, 0, 0, BtBoxUtils.dip2px(context, 4));
            kf_date.setTextSize(13);
            kf_date.setTextColor(Color.parseColor("#333333"));
            // The bold span runs from 0 through the first "日". For "12月5日 10:00", indexOf gives 4,
            // so "12月5日" is bold. If "日" is missing, indexOf returns -1 and the span is empty,
            // leaving the text plain.
            if (openTime.length() > openTime.indexOf("日")) {
                SpannableString spannableString = new SpannableString(openTime);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, 0, openTime.indexOf("日") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                kf_date.setText(spannableString);
            }
        } else {
            card_game_server.setCardBackgroundColor(context.getResources().getColor(R.color.common_white));
            kf_name.setTextColor(Color.parseColor("#777777"));
            kf_name.setTextSize(11);
            paint.setFakeBoldText(false);
            server_layoutParams.height = BtBoxUtils.dip2px(context, 32);
            server_layoutParams.width = BtBoxUtils.dip2px(context, 62.5f);
            server_layoutParams.setMargins(0, BtBoxUtils.dip2px(context, 4), 0, 0);
            date_layoutParams.setMargins(0, 0, 0, BtBoxUtils.dip2px(context, 8));
            kf_date.setTextSize(11);
            kf_date.setTextColor(Color.parseColor("#777777"));
            kf_date.setText(openTime);
        }
    }

}
