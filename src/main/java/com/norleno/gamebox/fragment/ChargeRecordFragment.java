/*
 * Shows a paged list of payment records: type 0 loads platform-coin orders with searchPtbOrder,
 * and any other type loads game payment records with getGamePayRecords. Each page is fetched in an
 * AsyncTask with the stored user id and username, appended to the shared list and shown by
 * notifying the adapter. When scrolling stops with the last item visible, the next page is
 * requested unless the last response reported its page as the final one. The view is built once
 * and kept in fragment_view, so a recreated view shows the same list.
 */
package com.norleno.gamebox.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.PaymentRecordAdapter;
import com.norleno.gamebox.domain.PayRecordsResult;
import com.norleno.gamebox.network.GetDataImpl;

import java.util.ArrayList;
import java.util.List;

public class ChargeRecordFragment extends BaseFragment {

    private List<PayRecordsResult.DataBean.ListsBean> lists = new ArrayList<>();
    private RecyclerView recyclerView;
    private PaymentRecordAdapter paymentRecordAdapter;
    private int pageCode = 1;
    private int type = 0;
    private int lastVisibleItem = 0;
    private boolean isDataOver = false;//是否没有数据了


    /**
     * Stores type in the arguments, where onCreateView reads it back, so it survives recreation by
     * the system.
     */
    public static ChargeRecordFragment getInstance(int type) {
        ChargeRecordFragment recordFragment = new ChargeRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        recordFragment.setArguments(bundle);
        return recordFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        // Inflated once per instance, so initView and the first fetch are not repeated when the
        // view is recreated.
        if (fragment_view == null) {
            fragment_view = inflater.inflate(R.layout.fragment_chargerecord, null);
            context = getActivity();
            initView();
        }
        return fragment_view;
    }

    /**
     * 初始化
     */
    private void initView() {
        recyclerView = fragment_view.findViewById(R.id.charge_record_rv);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(null);
        paymentRecordAdapter = new PaymentRecordAdapter(context, lists);
        recyclerView.setAdapter(paymentRecordAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Saved here because the load check runs later, in onScrollStateChanged, when the
                // list stops moving.
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, a fetch needs the final item visible: with 10 items,
                // lastVisibleItem 9 gives 9 + 1 == 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    if (lastVisibleItem + 1 == paymentRecordAdapter.getItemCount()) {
                        // The page number is advanced before the isDataOver check, so it still
                        // grows when no further fetch is made.
                        pageCode++;
                        if (isDataOver) return;
                        if (type == 0) {
                            getData(pageCode);
                        } else {
                            getpayrecord(pageCode);
                        }
                    }


            }
        });

        if (type == 0) {
            getData(pageCode);
        } else {
            getpayrecord(pageCode);
        }


    }

    /**
     * 平台币订单
     */
    private void getData(int pagecode) {
        new AsyncTask<Void, Void, PayRecordsResult>() {
            @Override
            protected PayRecordsResult doInBackground(Void... voids) {
                // Runs off the main thread; an empty id is sent when none is stored.
                return GetDataImpl.getInstance(context).searchPtbOrder(SPUtil.get("id", ""), SPUtil.get("username", "点击立即登陆"), pagecode);
            }

            @Override
            protected void onPostExecute(PayRecordsResult payRecordsResult) {
                super.onPostExecute(payRecordsResult);
                // A null result or list leaves isDataOver and the list unchanged, so a later
                // scroll to the end tries again.
                if (payRecordsResult == null || payRecordsResult.getData().getLists() == null)
                    return;
                // For example total_page 3 and now_page 3 sets isDataOver, and later scrolls fetch
                // nothing.
                isDataOver = payRecordsResult.getData().getTotal_page() == payRecordsResult.getData().getNow_page();
                for (int i = 0; i < payRecordsResult.getData().getLists().size(); i++) {
                    lists.add(payRecordsResult.getData().getLists().get(i));
                }
                paymentRecordAdapter.notifyDataSetChanged();
            }
        }.execute();
    }


    /**
     * Same paging as getData against the game payment endpoint; both share lists, pageCode and
     * isDataOver, so only one of them runs for a given type.
     */
    private void getpayrecord(int pagecode) {
        new AsyncTask<Void, Void, PayRecordsResult>() {
            @Override
            protected PayRecordsResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(context).getGamePayRecords(SPUtil.get("id", ""), SPUtil.get("username", "点击立即登陆"), pagecode);
            }

            @Override
            protected void onPostExecute(PayRecordsResult payRecordsResult) {
                super.onPostExecute(payRecordsResult);
                if (payRecordsResult == null || payRecordsResult.getData().getLists() == null)
                    return;
                isDataOver = payRecordsResult.getData().getTotal_page() == payRecordsResult.getData().getNow_page();
                for (int i = 0; i < payRecordsResult.getData().getLists().size(); i++) {
                    lists.add(payRecordsResult.getData().getLists().get(i));
                }
                paymentRecordAdapter.notifyDataSetChanged();
            }
        }.execute();
    }
}
