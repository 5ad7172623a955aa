/*
 * Shows payment records in a RecyclerView as one row per record followed by a single footer row.
 * getItemCount and getItemViewType agree that the footer takes the last position, and
 * onCreateViewHolder inflates one of two layouts by type. onBindViewHolder fills record rows from
 * the list, and gives the footer its end-of-records text when the last record's id equals the
 * first record's lastid.
 */
package com.norleno.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norleno.gamebox.R;
import com.norleno.gamebox.domain.PayRecordsResult;

import java.util.List;

/**
 * @describe：充值明细适配器
 */
public class PaymentRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private List<PayRecordsResult.DataBean.ListsBean> lists;

    public PaymentRecordAdapter(Context context, List<PayRecordsResult.DataBean.ListsBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            // Inflating with a null parent drops the layout root's own size parameters, so width
            // is set to match the list and height to wrap the content.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_item, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_item_foot, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(view);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are never recycled. A footer whose end-of-records text was set earlier is
        // therefore not reused for a bind where that text should not appear.
        holder.setIsRecyclable(false);
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).tv_time.setText(lists.get(position).getTime());
            ((ItemViewHolder) holder).tv_money.setText(lists.get(position).getMoney());
            ((ItemViewHolder) holder).tv_payway.setText(lists.get(position).getOther());
            ((ItemViewHolder) holder).tv_state.setText(lists.get(position).getState());

        }

        if (holder instanceof FooterViewHolder && lists.size() != 0) {
            // The footer sits at position lists.size(), so position - 1 is the last record. With
            // three records the footer is at 3, and record 2's id is compared with the first
            // record's lastid.
            if (lists.get(0).getLastid().equals(lists.get(position - 1).getId())) {
                ((FooterViewHolder) holder).textView.setText("没有更多的记录了");

            }

        }

    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer; five records give six items.
        return lists.size() == 0 ? 0 : lists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With six items, only position 5 satisfies position + 1 == 6 and becomes the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView tv_money;
        private TextView tv_payway;
        private TextView tv_state;

        public ItemViewHolder(View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            tv_money = view.findViewById(R.id.tv_money);
            tv_payway = view.findViewById(R.id.tv_paypay);
            tv_state = view.findViewById(R.id.tv_state);

        }


    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public FooterViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_refresh);
        }
    }


}
