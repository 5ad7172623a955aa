/*
 * Shows a ranked game list for one ranking type, asking getHotGameList for ten entries per page.
 * The first three entries of page one go into a header with fixed slots, and the rest of page one
 * and every later page go into the adapter's rows. dataList keeps every entry received, header
 * entries included, and both the header clicks and the end-of-list check read it. Pull-to-refresh
 * resets the page and both lists and asks for page one again, while the adapter's load-more
 * listener asks for the next page. A tap on a row or a header slot opens the game detail screen.
 */
package com.norleno.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.CategoryListAdapter;
import com.norleno.gamebox.result.GameItemResult;
import com.norleno.gamebox.result.HotListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 金牌榜
 */
public class RankListFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Bound to contentList, so the rows show only the entries that come after the header slots.
     */
    private CategoryListAdapter adapter;

    private EasyRefreshLayout refreshLayout;

    /**
     * Next page to request: load-more advances it, refresh resets it to 1, and a failed later page
     * steps it back.
     */
    private int pageCode = 1;
    private ImageView firstIcon,secIcon,thirdIcon;
    private TextView firstGame,secGame,thirdGame;
    private TextView firstType,secType,thirdType;

    /**
     * Holds every entry received so far across all pages. Its size against the response total
     * decides whether more pages remain.
     */
    private List<GameItemResult> dataList = new ArrayList<>();
    private List<GameItemResult> contentList = new ArrayList<>();
    /**
     * Ranking type, sent to the server as a string. It stays 1 unless the arguments hold another
     * value.
     */
    private int type = 1;

    /**
     * Stores the type in the arguments under "type", where onCreateView reads it back, so the type
     * survives the system recreating the fragment.
     */
    public static RankListFragment getInstance(int type) {
        RankListFragment instance = new RankListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type" ,type);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.champion_view, container, false);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 1);
        }
        // The views and the adapter must exist before the first request, because that request's
        // callback writes into them.
        initView();
        initData();
        context = getActivity();
        return fragment_view;
    }

    private void initData() {
        getRankData(pageCode);
    }

    private void initView() {
        RecyclerView recyclerView = fragment_view.findViewById(R.id.ranklist_rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        // The header is inflated against the list's parent so its layout params are generated, but
        // it is not attached there. addHeaderView below places it above the rows.
        View headerView = getLayoutInflater().inflate(R.layout.rank_top_view, (ViewGroup) recyclerView.getParent(), false);
        firstGame = headerView. findViewById(R.id.first_game_name);
        secGame = headerView. findViewById(R.id.second_game_name);
        thirdGame = headerView. findViewById(R.id.third_game_name);
        firstIcon = headerView.findViewById(R.id.first_game_icon);
        secIcon = headerView.findViewById(R.id.second_game_icon);
        thirdIcon = headerView. findViewById(R.id.third_game_icon);
        firstType = headerView. findViewById(R.id.first_game_type);
        secType = headerView. findViewById(R.id.second_game_type);
        thirdType = headerView. findViewById(R.id.third_game_type);

        RelativeLayout rlFirst =headerView. findViewById(R.id.rl_first);
        RelativeLayout rlSecond =headerView. findViewById(R.id.rl_second);
        RelativeLayout rlThird =headerView. findViewById(R.id.rl_third);

        // All three slots share onClick, which tells them apart by view id.
        rlFirst.setOnClickListener(this);
        rlSecond.setOnClickListener(this);
        rlThird.setOnClickListener(this);

        refreshLayout = fragment_view.findViewById(R.id.ranklist_refesh_layout);
        // Load-more on the refresh layout is switched off. Further pages are requested by the
        // adapter's load-more listener below.
        refreshLayout.setLoadMoreModel(LoadModel.NONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CategoryListAdapter(R.layout.item_game_rank, contentList);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headerView);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            String gameId = contentList.get(position).getGameId();
            toGameDetailPage(gameId);
        });

        // Advances the page before the request, and onFail steps it back if that page fails.
        adapter.setOnLoadMoreListener(() -> {
            pageCode++;
            getRankData(pageCode);
        });

        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                // Both lists are cleared, so the new page one refills the header and the rows from
                // scratch instead of appending to the old entries.
                pageCode = 1;
                contentList.clear();
                dataList.clear();
                adapter.notifyDataSetChanged();
                getRankData(pageCode);
                refreshLayout.refreshComplete();
            }
        });
    }
    /**
     * Requests ten entries of the given page. The parameter shadows the field of the same name,
     * which matters in onFail below.
     */
    private void getRankData(int pageCode) {
        mApiService.getHotGameList(String.valueOf(type), pageCode, 10)
                .enqueue(new BaseHttpCallBack<HotListBean>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<HotListBean>> call, HotListBean response) {
                        // Page one fills the three header slots from entries 0 to 2 and the list
                        // from entry 3 on. With 10 entries, three go to the header and seven to
                        // the list; later pages go to the list whole. A page one with fewer than
                        // three entries fills only the slots it has.
                        if (pageCode == 1){
                            int size = response.getList().size();
                            if (size > 0) {
                                firstGame.setText(response.getList().get(0).getGameName());
                                firstType.setText(response.getList().get(0).getGameType());
                                GlideUtil.with(context).radius(15).load(response.getList().get(0).getGameLogo()).placeholder(R.mipmap.default_game_icon).into(firstIcon);
                            }
                            if (size > 1) {
                                secGame.setText(response.getList().get(1).getGameName());
                                secType.setText(response.getList().get(1).getGameType());
                                GlideUtil.with(context).radius(15).load(response.getList().get(1).getGameLogo()).placeholder(R.mipmap.default_game_icon).into(secIcon);
                            }
                            if (size > 2) {
                                thirdGame.setText(response.getList().get(2).getGameName());
                                thirdType.setText(response.getList().get(2).getGameType());
                                GlideUtil.with(context).radius(15).load(response.getList().get(2).getGameLogo()).placeholder(R.mipmap.default_game_icon).into(thirdIcon);
                            }

                            for (int i = 3; i < response.getList().size(); i++) {
                                contentList.add(response.getList().get(i));
                            }
                        }else {
                            contentList.addAll(response.getList());
                        }

                        dataList.addAll(response.getList());
                        // With a total of 25, pages one and two leave 10 and then 20 entries, so
                        // load-more stays open. Page three brings the count to 25 and load-more
                        // ends. Counting dataList rather than contentList includes the three
                        // header entries in the count.
                        if (dataList.size() >= response.getTotal()) {
                            adapter.loadMoreEnd();
                        }else {
                            adapter.loadMoreComplete();
                        }
                        adapter.notifyDataSetChanged();

                        if (refreshLayout != null) {
                            refreshLayout.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFail(Call<ResponseBean<HotListBean>> call, Throwable t) {
                        // A failed next page is asked for again by the next load-more.
                        if (pageCode > 1) {
                            // The pageCode parameter hides the field, so the qualified name is
                            // what steps the field back by one.
                            RankListFragment.this.pageCode--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // dataList holds the header entries at indexes 0 to 2. Each case checks the size first, so
        // a slot left empty by a short first page does nothing when tapped.
        switch (view.getId()){
            case R.id.rl_first:
                if (dataList.size() > 0){
                    toGameDetailPage(dataList.get(0).getGameId());
                }
                break;
            case R.id.rl_second:
                if (dataList.size() > 1){
                    toGameDetailPage(dataList.get(1).getGameId());
                }
                break;
            case R.id.rl_third:
                if (dataList.size() > 2){
                    toGameDetailPage(dataList.get(2).getGameId());
                }
                break;
        }
    }

    /**
     * Opens the game detail screen through ARouter and passes the id as the "gid" extra.
     */
    private void toGameDetailPage(String gameId) {
        ARouter.getInstance()
                .build("/app/GameDetailActivity")
                .withString("gid", gameId)
                .navigation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
