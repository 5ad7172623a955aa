/*
 * Binds game tiles with the game name and an icon. The icon URL is passed with 80 to
 * BtBoxUtils.reSizeImgUrl and loaded by GlideUtil with corner radius 15 and the default game icon
 * as placeholder.
 */
package com.norleno.gamebox.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.GameBean;

import java.util.List;

public class GameDetailGameAdapter extends BaseAdapter<GameBean,BaseViewHolder> {

    public GameDetailGameAdapter(int layoutResId, List<GameBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameBean gameBean) {
        holder.setText(R.id.tv_main_newGame_name, gameBean.getGameName());

        ImageView iv_game = holder.getView(R.id.iv_game);
        GlideUtil.with(holder.itemView.getContext()).load(BtBoxUtils.reSizeImgUrl(gameBean.getImageUrl(), 80)).radius(15).placeholder(R.mipmap.default_game_icon).into(iv_game);

    }
}
