/*
 * Shows a paged list of deal items for one game name in a RecyclerView with load-more. getInstance
 * puts the name in the arguments, onCreateView reads it, and initView binds an empty list to
 * DealAdapter and requests page 1. Each load-more raises pageCode before getDealList runs, and
 * getDealList appends the page and controls the empty view on the first page. It also tells the
 * adapter whether more pages remain by comparing the list size with the server total. Tapping an
 * item routes to the deal detail screen with that item's id.
 */
package com.norleno.gamebox.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.DealAdapter;
import com.norleno.gamebox.result.DealListResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GameDealFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private String gameName;
    /**
     * Page number starting at 1; it is raised before each load-more request and lowered again when
     * that request fails.
     */
    private int pageCode = 1;
    /**
     * The adapter holds this same list, so appended items show after notifyDataSetChanged.
     */
    private List<DealListResult.DetailBean> allDealData;
    private LinearLayout emptyLayout;
    private DealAdapter adapter;


    public static GameDealFragment getInstance(String gameName) {
        GameDealFragment gameDeal = new GameDealFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameName", gameName);
        gameDeal.setArguments(bundle);
        return gameDeal;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_deal, container, false);
        context = getActivity();
        // The argument is read only while gameName is still empty, so a name already held by this
        // instance is kept.
        if (getArguments() != null && TextUtils.isEmpty(gameName)) {
            gameName = getArguments().getString("gameName", "");
        }
        initView();
        return fragment_view;
    }

    private void initView() {
        //没有商品展示
        emptyLayout = fragment_view.findViewById(R.id.deal_noresuorce);
        //recyclerView 展示商品
        recyclerView = fragment_view.findViewById(R.id.fragment_deal);
        //存放商品数据
        allDealData = new ArrayList<>();
        // initView runs on every view creation, so the page number and the new list both start
        // again from page 1.
        pageCode = 1;
        //适配器
        adapter = new DealAdapter(R.layout.item_deal, allDealData,true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        //头部增加一个10dp间距
        TextView tv = new TextView(context);
        // A 10 dp header converted to pixels, which is 30 px at a screen density of 3.
        tv.setHeight(BtBoxUtils.dip2px(context, 10));
        adapter.addHeaderView(tv);
        // The clicked position indexes allDealData for the id, and model 1 is passed as an extra.
        adapter.setOnItemClickListener((adapter, view, position) -> ARouter.getInstance().build("/app/DealDetailActivity").withString("id", allDealData.get(position).getId()).withInt("model", 1).navigation());
        adapter.setOnLoadMoreListener(() -> {
            pageCode++;
            getDealList();
        });
        getDealList();
    }


    private void getDealList() {
        // Requests page pageCode with 20 items per page for gameName.
        mApiService.getDealList(1, gameName, pageCode, 20).enqueue(new BaseHttpCallBack<DealListResult>() {
            @Override
            public void onSuccess(Call<ResponseBean<DealListResult>> call, DealListResult result) {
                // Only the first page decides whether the empty view shows; later pages leave it
                // as it is.
                if (pageCode == 1) {
                    if (result.getList().size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
                allDealData.addAll(result.getList());
                // With a total of 45, pages 1, 2 and 3 bring the list to 20, 40 and 45 items, so
                // the third response calls loadMoreEnd and load-more stops.
                if (allDealData.size() >= result.getTotal()) adapter.loadMoreEnd();
                else adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call<ResponseBean<DealListResult>> call, Throwable e) {
                // The failed page is asked for again when the footer's retry is tapped.
                pageCode--;
                adapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

}
