package com.norleno.gamebox.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.R;

import java.util.List;

public class SearchHotAdapter extends BaseAdapter<String, BaseViewHolder> {
    public SearchHotAdapter(int itemLayoutId, List<String> data) {
        super(itemLayoutId, data);
        addChildClickViewIds(R.id.ll_content);
    }



    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView nameTV = helper.getView(R.id.tv_item_hot);

        nameTV.setText(item);
        // Adapter positions 0 and 1 get the layout's colour and fire icon. From position 2 on,
        // the text turns grey and the icon is removed.
        if(helper.getAdapterPosition()>1){
            nameTV.setTextColor(Color.parseColor("#333333"));
            helper.getView(R.id.iv_fire).setVisibility(View.GONE);
        } else {
            nameTV.setTextColor(Color.parseColor("#F57939"));
            helper.getView(R.id.iv_fire).setVisibility(View.VISIBLE);
        }
    }
}
