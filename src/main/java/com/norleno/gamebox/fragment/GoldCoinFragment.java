/*
 * Shows a paged list of coin details for one type, with pull-to-refresh and load-more. The type
 * travels in the arguments and is read again in onCreateView. init builds CoinDetailsAdapter over
 * dataList and requests page 1. Load-more raises pageCode before getDataList runs, and a refresh
 * clears the list, sets pageCode back to 1 and fetches again. getDataList appends each page, stops
 * the refresh spinner and ends load-more once the list holds the server's total.
 */
package com.norleno.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.CoinDetailsAdapter;
import com.norleno.gamebox.result.GoldCoinDetailList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GoldCoinFragment extends BaseFragment {
    private int pageCode = 1;
    private List<GoldCoinDetailList.GoldCoinBean> dataList = new ArrayList<>();
    private int type;
    private CoinDetailsAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Used when the system recreates the fragment; type is then restored from the saved arguments
     * in onCreateView.
     */
    public GoldCoinFragment() {
    }

    /**
     * Keeps type in both the field and the arguments so the value survives recreation through the
     * no-argument constructor.
     */
    public GoldCoinFragment(int type) {
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // The inflated view is kept and reused when the view is recreated, with its list and
        // adapter, so init runs only once.
        if (fragment_view == null) {
            fragment_view = inflater.inflate(R.layout.fragment_gold_detail, container, false);
            init();
        }

        return fragment_view;
    }

    private void init() {
        RecyclerView recyclerView = fragment_view.findViewById(R.id.rv_gold_coin);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        refreshLayout = fragment_view.findViewById(R.id.refresh_gold);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives type minus one, so type 1 is passed as 0.
        adapter = new CoinDetailsAdapter(R.layout.item_coin_details, dataList, type - 1);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter.setOnLoadMoreListener(() -> {
            pageCode++;
            getDataList();
        });
        refreshLayout.setOnRefreshListener(() -> {
            // The old rows are cleared and shown as gone before the request, so page 1 of the
            // refresh is not appended after them.
            dataList.clear();
            adapter.notifyDataSetChanged();
            pageCode = 1;
            getDataList();
        });

        getDataList();
    }

    private void getDataList() {
        // Requests page pageCode with 20 items per page for this type.
        mApiService.getGoldCoinList(pageCode, 20, type).enqueue(new BaseHttpCallBack<GoldCoinDetailList>() {
            @Override
            public void onSuccess(Call<ResponseBean<GoldCoinDetailList>> call, GoldCoinDetailList result) {
                dataList.addAll(result.getList());
                refreshLayout.setRefreshing(false);
                // With a total of 30, page 1 brings 20 items and calls loadMoreComplete, and page
                // 2 brings the list to 30 and calls loadMoreEnd.
                if (dataList.size() >= result.getTotal()) adapter.loadMoreEnd();
                else adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call<ResponseBean<GoldCoinDetailList>> call, Throwable e) {
                // The spinner also stops on failure; a failed first page, including a refresh,
                // keeps pageCode at 1 and does not enter the load-more failure state.
                refreshLayout.setRefreshing(false);
                // A failed next page is asked for again by the next load-more.
                if (pageCode != 1) {
                    pageCode--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
