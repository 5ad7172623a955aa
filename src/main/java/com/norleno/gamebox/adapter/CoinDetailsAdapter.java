/*
 * Binds gold coin history rows with time, signed amount and remark. The sign is fixed for the
 * whole list by the type passed at construction.
 */
package com.norleno.gamebox.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.GoldCoinDetailList;

import java.util.List;

public class CoinDetailsAdapter extends BaseAdapter<GoldCoinDetailList.GoldCoinBean, BaseViewHolder> {
  private int type;

  public CoinDetailsAdapter(int layoutResId, List<GoldCoinDetailList.GoldCoinBean> data,int type) {
    super(layoutResId, data);
    this.type = type;
  }

  @Override
  protected void convert(BaseViewHolder holder, GoldCoinDetailList.GoldCoinBean bean) {
    holder.setText(R.id.item_time, bean.getTime());

    // Type 0 prefixes "+" and any other value prefixes "-". A gold value of 50 shows "+50" or
    // "-50".
    if (type == 0) {
      holder.setText(R.id.item_number, "+" + bean.getGold());
    } else {
      holder.setText(R.id.item_number, "-" + bean.getGold());
    }

    holder.setText(R.id.item_remarks, bean.getRemark());
  }
}
