/*
 * Binds one gift per row: an icon, the gift name, its redeem code prefixed with "礼包码：", and the
 * end date shown as given.
 */
package com.norleno.gamebox.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.GiftBean;

import java.util.List;

public class MyGiftAdapter extends BaseAdapter<GiftBean, BaseViewHolder> {
    public MyGiftAdapter(int layoutResId, List<GiftBean> data) {
        super(layoutResId, data);
        // Registering the code view as a child-click target lets the host's child-click listener
        // receive taps on the gift code.
        addChildClickViewIds(R.id.game_tv_size);
    }
    /*
    参数1代表加载的item布局资源
    参数2代表数据列表
     */

    @Override
    protected void convert(BaseViewHolder helper, GiftBean item) {
        ImageView mImageView = helper.getView(R.id.iv_main_newGame_item);
        GlideUtil.with(getContext()).load(item.getGiftIcon()).into(mImageView);
        helper.setText(R.id.tv_content, item.getGiftName());
        // E.g. a code of ABC123 shows as "礼包码：ABC123".
        helper.setText(R.id.game_tv_size, "礼包码：" + item.getGiftCode());
        helper.setText(R.id.game_tv_content, item.getEndDate());
    }
}
