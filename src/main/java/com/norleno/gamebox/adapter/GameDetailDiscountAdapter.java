/*
 * Takes a layout and a list of strings, but convert binds nothing, so each row shows the layout
 * exactly as inflated.
 */
package com.norleno.gamebox.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;

import java.util.List;

public class GameDetailDiscountAdapter extends BaseAdapter<String,BaseViewHolder> {

    public GameDetailDiscountAdapter(int layoutResId, List<String> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
