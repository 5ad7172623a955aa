/*
 * Binds server-opening entries to rows: game name, opening time, server name, introduction text
 * and the game picture.
 */
package com.norleno.gamebox.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.ServerListBean;

import java.util.List;

/**
 * @describe：开服
 */
public class ServiceAdapter extends BaseAdapter<ServerListBean.ServerBean, BaseViewHolder> {
    public ServiceAdapter(int layoutResId, List<ServerListBean.ServerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerListBean.ServerBean item) {
        helper.setText(R.id.text_game_name, item.getGameName());
        helper.setText(R.id.text_open_service_time, item.getOpenServerTime());
        helper.setText(R.id.text_open_service_zone, item.getOpenServerName());
        helper.setText(R.id.tv_game_introduce, item.getContent());
        ImageView imageView = helper.getView(R.id.service_game_image);
        // The picture is requested through BtBoxUtils.reSizeImgUrl with 80 and drawn with a corner
        // radius of 5, using the row's own context.
        GlideUtil
                .with(helper.itemView.getContext())
                .radius(5)
                .load(BtBoxUtils.reSizeImgUrl(item.getGamePicUrl(), 80))
                .into(imageView);
    }
}
