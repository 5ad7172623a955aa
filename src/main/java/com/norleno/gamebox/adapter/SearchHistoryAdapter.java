/*
 * Binds each search history entry's content into a row. The remove icon is registered as a
 * child-click view, so taps on it go to the adapter's child-click listener rather than the row
 * click.
 */
package com.norleno.gamebox.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.utils.SearchHistoryModel;
import com.norleno.gamebox.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter<SearchHistoryModel, BaseViewHolder> {

    public SearchHistoryAdapter(int itemLayoutId, List<SearchHistoryModel> data) {
        super(itemLayoutId, data);
        addChildClickViewIds(R.id.iv_item_history_remove);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistoryModel item) {
        helper.setText(R.id.tv_item_history_name, item.getContent());
    }

}
