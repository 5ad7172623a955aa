/*
 * Binds gift-pack rows showing the name, the contents, the remaining stock as a percentage and as
 * a bar scaled to it, and a claim button styled by status. The button is registered for child
 * clicks, so taps on it reach the host's listener.
 */
package com.norleno.gamebox.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.GiftBean;

import java.util.List;

public class DetailGiftAdapter extends BaseAdapter<GiftBean,BaseViewHolder> {


    public DetailGiftAdapter(int layoutResId, List<GiftBean> list) {
        super(layoutResId, list);
        addChildClickViewIds(R.id.kf_hint_btn);
    }

    @Override
    protected void convert(BaseViewHolder holder, GiftBean item) {
        holder.setText(R.id.game_name,item.getGiftName());
        holder.setText(R.id.gift_content,item.getGiftInfo());
        // Integer division truncates: 37 left of 120 gives 3700 / 120 = 30. A total of 0 yields 0
        // instead of dividing by zero, and a negative result is clamped to 0 below.
        int percent = item.getGiftTotalNum() == 0 ? 0 : item.getGiftRemainNum() * 100 / item.getGiftTotalNum();
        if (percent < 0) {
            percent = 0;
        }
        holder.setText(R.id.gift_num, String.format("剩余：%d", percent) + "%");
        TextView line_percent=holder.getView(R.id.line_percent);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line_percent.getLayoutParams();
        if (percent > 0) {
            // The bar is two dp per percent, so 30% draws a 60dp bar and 100% a 200dp bar. At 0%
            // the bar is hidden rather than sized to zero.
            layoutParams.width = BtBoxUtils.dip2px(holder.itemView.getContext(), percent * 2);
            line_percent.setVisibility(View.VISIBLE);
        } else {
            line_percent.setVisibility(View.GONE);
        }
        TextView kf_hint_btn=holder.getView(R.id.kf_hint_btn);
        // Status 0 shows "领取" on an orange button. Status 1 and any other value get a white
        // button with a fixed label.
        if (item.getStatus() == 0) {
            kf_hint_btn.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_orange_radius18));
            kf_hint_btn.setTextColor(Color.WHITE);
            kf_hint_btn.setText("领取");

        } else {
            if (item.getStatus() == 1) {
                kf_hint_btn.setBackgroundColor(Color.WHITE);
                kf_hint_btn.setTextColor(Color.parseColor("#FFA242"));
                kf_hint_btn.setText("已领取");
            } else {
                kf_hint_btn.setBackgroundColor(Color.WHITE);
                kf_hint_btn.setTextColor(Color.parseColor("#FFA242"));
                kf_hint_btn.setText("已失效");

            }
        }
    }
}
