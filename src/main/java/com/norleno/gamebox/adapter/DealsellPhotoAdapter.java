/*
 * Binds photo slots for a sell form. A flag of 1 marks a slot that shows a default picture, and
 * any other flag marks a photo loaded from its path. The photo and delete views are both
 * registered for child clicks, so the host's listener gets taps on each and can tell them apart by
 * view id.
 */
package com.norleno.gamebox.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.domain.DealsellPhotoBean;

import java.util.List;

public class DealsellPhotoAdapter extends BaseAdapter<DealsellPhotoBean, BaseViewHolder> {

    public DealsellPhotoAdapter(int layoutResId, List list) {
        super(layoutResId, list);
        addChildClickViewIds(R.id.image_photo);
        addChildClickViewIds(R.id.image_delete);
    }

    @Override
    protected void convert(BaseViewHolder helper, DealsellPhotoBean item) {
        if (item.getFlag() == 1) {
            // Both branches set the delete button's visibility, hidden on the flag-1 slot and
            // shown on photos, so a recycled row never keeps the other state.
            helper.setGone(R.id.image_delete, true);
            helper.setImageResource(R.id.image_photo, R.mipmap.deal_photo_default);
        }else {
            helper.setGone(R.id.image_delete, false);
            ImageView image_photo = helper.getView(R.id.image_photo);
            String photoUri = Uri.parse(item.getPath()).toString();
            GlideUtil.with(getContext()).load(photoUri).into(image_photo);
        }
    }
}
