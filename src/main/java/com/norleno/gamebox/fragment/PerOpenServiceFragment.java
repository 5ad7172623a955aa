/*
 * Shows one category of game servers, chosen by an integer flag, as a paged list with
 * pull-to-refresh and load-more. The flag travels in the fragment's arguments, so it survives
 * recreation. initData reads the flag, wires the adapter and listeners, and requests page 1.
 * getData is the single request path for all three triggers: the first load and load-more append,
 * refresh clears first, and each response checks the stored total to decide whether more pages
 * remain.
 */
package com.norleno.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.ServiceAdapter;
import com.norleno.gamebox.result.ServerListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PerOpenServiceFragment extends BaseFragment {

    private RecyclerView serviceRecycler;
    private View root;
    private SwipeRefreshLayout refreshLayout;
    private ServiceAdapter adapter;
    private List<ServerListBean.ServerBean> serverList;

    /**
     * page is the last page requested; total is the server's count, -1 until the first successful
     * response sets it.
     */
    private int mFlag;
    private int page = 1;
    private int total = -1;


    public static PerOpenServiceFragment getInstance(int flag) {
        PerOpenServiceFragment fragment = new PerOpenServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached across onCreateView calls, so a returning fragment keeps its
        // list, and initData, with its first request, runs only once per instance.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_server_today, container, false);
            serviceRecycler = root.findViewById(R.id.recycler_service);
            refreshLayout = root.findViewById(R.id.service_refresh_layout);

            initData();

        }

        return root;
    }

    private void initData() {

        serverList = new ArrayList<>();

        if (getArguments() != null) {
            // With arguments but no "flag" key the flag is 1; without arguments it stays 0.
            mFlag = getArguments().getInt("flag", 1);
        }

        adapter = new ServiceAdapter(R.layout.item_recycler_service, serverList);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ARouter.getInstance().build("/app/GameDetailActivity")
                    .withString("gid", serverList.get(position).getGid())
                    .navigation();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        serviceRecycler.setLayoutManager(linearLayoutManager);

        adapter.setOnLoadMoreListener(() -> getData(false, ++page));

        serviceRecycler.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getData(true, 1);
            // The spinner is stopped as soon as the request is sent, not when the response
            // arrives.
            refreshLayout.setRefreshing(false);
        });

        getData(false, page);
    }

    /**
     * The page parameter shadows the field of the same name, which is why onFail reaches the field
     * through PerOpenServiceFragment.this.
     */
    private void getData(boolean isClear, int page) {
        mApiService.getGameServerList("0", mFlag + "", "10", page + "").enqueue(new BaseHttpCallBack<ServerListBean>() {
            @Override
            public void onSuccess(Call<ResponseBean<ServerListBean>> call, ServerListBean serverListBean) {

                if (isClear) {
                    serverList.clear();
                }
                // total is captured from the first success only and then kept for later pages and
                // refreshes.
                if (total == -1) {
                    total = serverListBean.getTotal();
                }
                serverList.addAll(serverListBean.getList());
                // For example, with total 25 and 10 per page: after pages 1 and 2 the list holds
                // 20 and load-more stays on; after page 3 it holds 25 and loading ends.
                if (total <= serverList.size()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                // serverList is the adapter's own list, so in-place changes need this call to show.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call<ResponseBean<ServerListBean>> call, Throwable throwable) {
                // A failed next page is asked for again by the next load-more.
                if (!isClear) {
                    PerOpenServiceFragment.this.page--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
