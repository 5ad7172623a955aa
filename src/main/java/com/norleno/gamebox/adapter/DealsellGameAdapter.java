/*
 * Binds a list of games for a sell form. Each row gets the game name and the pic1 image, which
 * GlideUtil loads with the default game icon as placeholder until the image arrives.
 */
package com.norleno.gamebox.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.domain.DealsellGame;

import java.util.List;

public class DealsellGameAdapter extends BaseAdapter<DealsellGame.ListsBean,BaseViewHolder> {

    public DealsellGameAdapter(int layoutResId, List list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DealsellGame.ListsBean item) {
        ImageView image_game=helper.getView(R.id.image_game);
        GlideUtil.with(getContext()).load(item.getPic1()).placeholder(R.mipmap.default_game_icon).into(image_game);
        helper.setText(R.id.text_game,item.getGamename());

    }
}
