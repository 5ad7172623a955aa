/*
 * Binds article rows with title, release time and read count. The picture URL is passed with 150
 * to BtBoxUtils.reSizeImgUrl, and GlideUtil loads the result.
 */
package com.norleno.gamebox.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.ArticleBean;

import java.util.List;

public class DetailsActivityAdapter extends BaseAdapter<ArticleBean.InfoBean,BaseViewHolder>{

    public DetailsActivityAdapter(int layoutResId, List<ArticleBean.InfoBean> list) {
        super(layoutResId,list);

    }

    @Override
    protected void convert(BaseViewHolder holder,ArticleBean.InfoBean infoBean) {

        holder.setText(R.id.activity_name,infoBean.getTitle());
        holder.setText(R.id.tv_active_time,infoBean.getReleaseTime());
        // The read count is converted with String.valueOf, because setText given a bare int would
        // treat it as a string resource id.
        holder.setText(R.id.tv_active_see, String.valueOf(infoBean.getReadNum()));

        ImageView iv_active = holder.getView(R.id.iv_active);
        GlideUtil.with(holder.itemView.getContext()).load(BtBoxUtils.reSizeImgUrl(infoBean.getArticlePicUrl(), 150)).into(iv_active);
    }

}
