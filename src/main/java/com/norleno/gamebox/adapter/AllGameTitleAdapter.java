/*
 * Binds each category title row: it shows the category name and marks the checked category by
 * colour and weight.
 */
package com.norleno.gamebox.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.CategoryBean;

import java.util.List;

public class AllGameTitleAdapter extends BaseAdapter<CategoryBean, BaseViewHolder> {
  public AllGameTitleAdapter(int layoutResId, List<CategoryBean> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, CategoryBean bean) {
    holder.setText(R.id.tv_allGame_title_item, bean.getName());

    TextView tvItem = holder.getView(R.id.tv_allGame_title_item);

    // Both branches set the colour and the typeface. A recycled row that was checked earlier is
    // therefore reset to the plain colour and normal weight.
    if (bean.isCheck()) {
      holder.setTextColor(R.id.tv_allGame_title_item, getContext().getResources().getColor(R.color.color_F57939));
      tvItem.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    } else {
      holder.setTextColor(R.id.tv_allGame_title_item, getContext().getResources().getColor(R.color.color_333333));
      tvItem.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
  }
}
