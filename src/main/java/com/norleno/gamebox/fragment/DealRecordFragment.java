/*
 * Lists the user's deal records of the kind given by the "model" argument, ten per page, with
 * pull-to-refresh and load-more appending to dataList, the list DealRecordAdapter shows. The first
 * page is requested as soon as the view is created. An empty first page swaps the list area for an
 * empty-state layout. Tapping a record opens its detail screen with the record status as model.
 * Tapping its question icon shows the audit text in a small popup, for statuses -2, -1 and 3 only.
 */
package com.norleno.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.utils.BtBoxUtils;
import com.cn.privemex.widget.magicindicator.MagicIndicator;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.DealRecordAdapter;
import com.norleno.gamebox.result.DealRecordItem;
import com.norleno.gamebox.result.ListResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 交易记录列表
 */

public class DealRecordFragment extends BaseFragment {
    /**
     * Record kind sent to the server; stays 0 when no "model" argument is given.
     */
    private int mModel;

    private DealRecordAdapter adapter;
    private List<DealRecordItem> dataList;

    private LinearLayout dealLayout;
    private ConstraintLayout emptyLayout;

    private int pageCode = 1;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deal_record, container, false);
        if (getArguments() != null) {
            mModel = getArguments().getInt("model");
        }
        dataList = new ArrayList<>();
        pageCode = 1;
        initViews(view);
        // Loads right away rather than in onResume, so each new view starts from page 1 with an
        // empty list.
        getDealRecord();

        return view;
    }

    private void initViews(View mView) {
        MagicIndicator magicIndicator = mView.findViewById(R.id.magicIndicator_search_fragment);
        // Hidden; nothing on this screen uses the indicator.
        magicIndicator.setVisibility(View.GONE);

        dealLayout = mView.findViewById(R.id.deal_root);
        emptyLayout = mView.findViewById(R.id.empty_root);

        swipeRefreshLayout = mView.findViewById(R.id.deal_record_root);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            dataList.clear();
            adapter.notifyDataSetChanged();
            pageCode = 1;
            getDealRecord();
            // The spinner is stopped right after the request is enqueued, not when the response
            // arrives.
            swipeRefreshLayout.setRefreshing(false);
        });

        adapter = new DealRecordAdapter(R.layout.item_deal_record, dataList);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Passes the record's status as model, where DealFragment passes a fixed 1 for the
            // same route.
            ARouter.getInstance()
                    .build("/app/DealDetailActivity")
                    .withString("id", dataList.get(position).getId())
                    .withInt("model", dataList.get(position).getStatus())
                    .navigation();
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            //获取原因
            if (view.getId() == R.id.ll_dealRecord_question) {
                int status = dataList.get(position).getStatus();
                // Only statuses -2, -1 and 3 show a reason; a tap on any other record's icon is
                // ignored.
                if (status != -2
                        && status != -1
                        && status != 3) {
                    return;
                }

                /* 显示提示原因弹窗 */
                View contentView = LayoutInflater.from(context).inflate(R.layout.pop_deal_record_question, null);
                TextView tvContent = contentView.findViewById(R.id.tv_pop_content);
                tvContent.setText(dataList.get(position).getAuditContext());
                final PopupWindow popupWindow = new PopupWindow();
                // 200dp wide and dropped below the icon, shifted 132dp left and 10 pixels down; it
                // is not focusable, and outside-touchable lets a tap elsewhere dismiss it.
                popupWindow.setWidth(BtBoxUtils.dip2px(context, 200));
                popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setContentView(contentView);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(view, -BtBoxUtils.dip2px(context, 132), 10);
            }
        });

        RecyclerView recyclerView = mView.findViewById(R.id.recycler_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(() -> {
            pageCode++;
            getDealRecord();
        });
    }

    /**
     * 获取交易记录信息
     */
    private void getDealRecord() {
        // Page size is 10; results are appended to dataList, and paging ends once the accumulated
        // count reaches the server total.
        mApiService.getDealRecordList(mModel, pageCode, 10).enqueue(new BaseHttpCallBack<ListResult<DealRecordItem>>() {
            @Override
            public void onSuccess(Call<ResponseBean<ListResult<DealRecordItem>>> call, ListResult<DealRecordItem> result) {
                dataList.addAll(result.getList());
                if (dataList.size() >= result.getTotal()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                // The empty state appears only when page 1 brings nothing; an empty later page
                // leaves the list visible.
                if (pageCode == 1 && dataList.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    dealLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    dealLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Call<ResponseBean<ListResult<DealRecordItem>>> call, Throwable t) {
                // A failure only stops load-more; the list and both layouts stay as they were.
                adapter.loadMoreEnd();
            }
        });
    }
}
