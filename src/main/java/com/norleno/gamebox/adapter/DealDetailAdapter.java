/*
 * Shows a grid of trade detail images, each loaded from an address string through
 * BtBoxUtils.centerImgUrl, and limits the grid to nine images.
 */
package com.norleno.gamebox.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;

import java.util.List;

public class DealDetailAdapter extends BaseAdapter<String, BaseViewHolder> {
    public DealDetailAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // No placeholder is set, so nothing is drawn in the cell until the image loads.
        GlideUtil.with(getContext()).load(BtBoxUtils.centerImgUrl(item, 105)).into((ImageView) helper.getView(R.id.image));
    }

    /**
     * Caps the count at 9. A list of 12 addresses shows only the first 9, and a list of 4 shows
     * all 4.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() > 9 ? 9 : super.getItemCount();
    }
}
