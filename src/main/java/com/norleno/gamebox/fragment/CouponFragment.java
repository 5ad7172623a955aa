/*
 * Shows the user's coupons of one type in pages of 20 from getMyCouponList, with swipe-to-refresh
 * and load-more. Load-more advances pageCode before fetching and a failure steps it back; refresh
 * empties the list and starts again at page 1. Each successful page is appended, and load-more
 * ends once the list reaches the server total. Type 0 also gets a header view above the list.
 */
package com.norleno.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.CouponAdapter;
import com.norleno.gamebox.result.CouponDetailBean;
import com.norleno.gamebox.result.CouponListResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 优惠券页面
 */
public class CouponFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    /**
     * 1 when the arguments lack the key, 0 when there are no arguments at all.
     */
    private int type;
    private List<CouponDetailBean> dataList = new ArrayList<>();
    private CouponAdapter adapter;
    /**
     * Page to fetch next, shared by load-more, refresh and the failure path.
     */
    private int pageCode = 1;


    public static CouponFragment getInstance(int type) {
        CouponFragment couponFragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        couponFragment.setArguments(bundle);
        return couponFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            type = getArguments().getInt("type", 1);
        }
        // Inflated once, so the adapter and first fetch are kept when the view is recreated.
        if (fragment_view == null) {
            fragment_view = inflater.inflate(R.layout.fragment_refresh_recycler, container, false);
            init();
        }
        return fragment_view;
    }


    private void init() {
        RecyclerView recyclerView = fragment_view.findViewById(R.id.rv_fragment_refresh);
        refreshLayout = fragment_view.findViewById(R.id.refresh_fragment_refresh);
        // The adapter wraps dataList itself, so adding to the list and notifying shows new rows.
        adapter = new CouponAdapter(R.layout.item_my_djq, dataList, type);
        if (type == 0) {
            // Uses context, which BaseFragment sets in onCreate before the view is created.
            View headerView = LayoutInflater.from(context).inflate(R.layout.header_my_coupon, null, false);
            adapter.addHeaderView(headerView);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The page is advanced before getData reads it.
        adapter.setOnLoadMoreListener(() -> {
            pageCode++;
            getData();
        });
        // Refresh clears the list and restarts at page 1.
        refreshLayout.setOnRefreshListener(() -> {
            dataList.clear();
            adapter.notifyDataSetChanged();
            pageCode = 1;
            getData();
        });

        getData();
    }

    private void getData() {
        // Sends type, the current pageCode and a page size of 20.
        mApiService.getMyCouponList(type, pageCode, 20).enqueue(new BaseHttpCallBack<CouponListResult>() {
            @Override
            public void onSuccess(Call<ResponseBean<CouponListResult>> call, CouponListResult result) {
                // The spinner is stopped on success and failure alike.
                refreshLayout.setRefreshing(false);
                dataList.addAll(result.getList());
                // For example with total 30, page 1 gives 20 and loading stays on; page 2 brings
                // 30 and loading ends.
                if (dataList.size() >= result.getTotal()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call<ResponseBean<CouponListResult>> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                // A failure on page 1 only stops the refresh spinner. A load-more failure goes
                // back a page, so the retry asks for it again, and shows a toast.
                if (pageCode != 1) {
                    pageCode--;
                    adapter.getLoadMoreModule().loadMoreFail();
                    ToastUtil.toast(t.getMessage());
                }
            }
        });
    }
}
