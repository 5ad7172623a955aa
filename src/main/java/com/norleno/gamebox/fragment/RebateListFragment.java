/*
 * Lists rebate entries in one of two modes chosen by the "type" argument. The apply mode (111)
 * loads entries that can be applied for, and any other value loads rebate records. Both modes page
 * twenty entries at a time into mBeans and share notifyData and failNotify to handle the result.
 * Tapping an entry opens the rebate detail screen for a result and remembers its position in
 * currentPosition, and onActivityResult then updates that entry locally. Swipe refresh starts
 * again from page one.
 */
package com.norleno.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.RebateAdapter;
import com.norleno.gamebox.result.RebateResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RebateListFragment extends WishesBaseFragment {

    /**
     * The default mode, and also the request code used when opening the detail screen in that
     * mode.
     */
    private static final int REBATE_APPLY = 111;

    private List<RebateResult.RebateBean> mBeans = new ArrayList<>();
    private RebateAdapter mAdapter;
    /**
     * The row opened for a result, or -1 when no result is pending. onActivityResult ignores
     * results while it is -1.
     */
    private int currentPosition = -1;
    private SwipeRefreshLayout refreshLayout;
    private ConstraintLayout emptyView;
    private int currentPage = 1;
    private int rebateType = REBATE_APPLY;
    public static RebateListFragment getInstance(int type) {
        RebateListFragment apply = new RebateListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        apply.setArguments(bundle);
        return apply;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void dealView(View view) {
        if (getArguments() != null) {
            rebateType = getArguments().getInt("type", REBATE_APPLY);
        }
        refreshLayout = findViewById(R.id.rebate_refresh);
        emptyView = findViewById(R.id.empty_root);
        RecyclerView recyclerView = findViewById(R.id.recycler_rebate);
        // Both modes use the same row layout and differ only in the adapter's boolean flag.
        if (rebateType == REBATE_APPLY) {
            mAdapter = new RebateAdapter(R.layout.item_rebate_apply, mBeans, false);
        } else {
            mAdapter = new RebateAdapter(R.layout.item_rebate_apply, mBeans, true);
        }
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {

            if (rebateType == REBATE_APPLY)
            {
                currentPosition = position;
                // rebateType doubles as the request code, and onActivityResult checks the returned
                // code against it.
                ARouter.getInstance().build("/app/RebateInfoActivity")
                        .withObject("rebateBean", mBeans.get(currentPosition))
                        .navigation(context, rebateType);
            }
            else
            {
                // In record mode only entries whose status is "-1" open the detail screen. Tapping
                // any other row does nothing.
                if (mBeans.get(position).getStatus().equals("-1"))
                {
                    currentPosition = position;
                    ARouter.getInstance().build("/app/RebateInfoActivity")
                            .withObject("rebateBean", mBeans.get(currentPosition))
                            .navigation(context, rebateType);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(()-> {
            currentPage++;
            getData();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this::refreshData);
        getData();
    }
    public void refreshData()
    {
        // The list is cleared before the page one request, so the response replaces the old
        // entries. currentPosition is reset so that a later result cannot touch a row from the old
        // list.
        currentPage = 1;
        mBeans.clear();
        mAdapter.notifyDataSetChanged();
        getData();
        currentPosition = -1;
    }

    private void getData() {
        if (rebateType == REBATE_APPLY)
        {
            getApplyData();
        }
        else
        {
            getRecordData();

        }

    }

    /**
     * 获取申请返利数据
     */
    private void getApplyData() {
        mApiService.getRebateInfoList(20, currentPage)
                .enqueue(new BaseHttpCallBack<RebateResult>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<RebateResult>> call, RebateResult response) {
                        notifyData(response);
                    }

                    @Override
                    public void onFail(Call<ResponseBean<RebateResult>> call, Throwable t) {
                        failNotify(t);
                    }
                });
    }

    /**
     * 请求失败变更
     * @param t 异常
     */
    private void failNotify(Throwable t) {
        refreshLayout.setRefreshing(false);
        mAdapter.loadMoreEnd();
        // Only a failed first page shows the empty view. A failed later page keeps the rows
        // already on screen.
        if (currentPage == 1) {
            emptyView.setVisibility(View.VISIBLE);
        }
        ToastUtil.toast(t.getMessage());
    }

    /**
     * 更新显示
     * @param response 返利数据
     */
    private void notifyData(RebateResult response) {
        mBeans.addAll(response.getList());
        // With a total of 45 and pages of 20, counts of 20 and 40 keep load-more open, and a count
        // of 45 ends it.
        if (mBeans.size() >= response.getTotal()) {
            mAdapter.loadMoreEnd();
        }
        else {
            mAdapter.loadMoreComplete();
        }
        mAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);

        // The else branch hides the empty view again once a refresh brings entries back.
        if (mBeans.size() == 0 && currentPage == 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 counts as success. In apply mode the entry leaves the list. In record
        // mode its status becomes "0", which no longer matches the "-1" tap condition, so the row
        // stops opening the detail screen.
        if (resultCode == 200 && requestCode == rebateType && currentPosition != -1)
        {
            if (rebateType == REBATE_APPLY)
            {
                mBeans.remove(currentPosition);
            }
            else
            {
                mBeans.get(currentPosition).setStatus("0");
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_rebate_apply;
    }

    /**
     * 获取已返利数据
     */
    private void getRecordData() {
        mApiService.getRebateRecordList(20, currentPage)
                .enqueue(new BaseHttpCallBack<RebateResult>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<RebateResult>> call, RebateResult response) {
                        notifyData(response);
                    }

                    @Override
                    public void onFail(Call<ResponseBean<RebateResult>> call, Throwable t) {
                        failNotify(t);
                    }
                });
    }
}
