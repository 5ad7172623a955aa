/*
 * Binds GameBean items through the shared BaseAdapter. convert sets nothing, so each row shows
 * only what its layout holds.
 */
package com.norleno.gamebox.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.result.GameBean;

import java.util.List;

public class MainNewGameAdapter extends BaseAdapter<GameBean, BaseViewHolder> {
    public MainNewGameAdapter(int layoutResId, List<GameBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
    }
}
