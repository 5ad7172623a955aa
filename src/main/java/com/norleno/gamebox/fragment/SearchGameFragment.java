/*
 * Searches the game list by a text query in one of three modes and shows paged results, with an
 * empty view when nothing matches. A query arrives through setContentName, a tab change or
 * pull-to-refresh. Each of these goes through searchGame, which records the text in search
 * history, resets to page 1 and copies the text into gameName, and then searchForName sends the
 * request. Load-more reuses gameName and the current mode with the next page number, so the shared
 * fields searchContent, gameName, searchMethod and pageCode together decide every request. Tapping
 * a result opens the game's detail screen, or a web page for some kinds of game.
 */
package com.norleno.gamebox.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.SpHistoryStorage;
import com.cn.privemex.widget.magicindicator.BTNavigatorBuilder;
import com.cn.privemex.widget.magicindicator.MagicIndicator;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.AuthorSuggestAdapter;
import com.norleno.gamebox.result.GameItemResult;
import com.norleno.gamebox.result.ListResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchGameFragment extends BaseFragment {

    /**
     * Last query handed in; it defaults to empty and is reused by tab switches and refresh.
     */
    private String searchContent = "";

    private ConstraintLayout emptyLayout;
    private SwipeRefreshLayout refreshLayout;
    private AuthorSuggestAdapter gameAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps working on the same list.
     */
    private List<GameItemResult> mAllSearchResultData = new ArrayList<>();
    /**
     * Query of the current search, set only by searchGame; load-more pages read it so they stay on
     * the same query.
     */
    private String gameName;
    /**
     * Page number sent with each request, starting at 1; page 1 replaces the list and higher pages
     * append to it.
     */
    private int pageCode = 1;
    private LinearLayout dataLayout;
    /**
     * Search mode sent to the server, one more than the selected tab index: tab 0 gives 1 and tab
     * 2 gives 3.
     */
    private int searchMethod = 1;

    /**
     * The query travels in the arguments bundle so onCreateView can read it back, including after
     * the fragment is recreated.
     */
    public static SearchGameFragment getInstance(String searchContent) {
        SearchGameFragment fragment = new SearchGameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", searchContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deal_record, container, false);
        if (getArguments() != null) {
            // No search is started here; results appear only after setContentName, a tab change or
            // a refresh.
            searchContent = getArguments().getString("searchContent","");
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        dataLayout = view.findViewById(R.id.deal_root);
        emptyLayout = view.findViewById(R.id.empty_root);
        refreshLayout = view.findViewById(R.id.deal_record_root);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_record);
        gameAdapter = new AuthorSuggestAdapter(mAllSearchResultData);
        List<String> strings = new ArrayList<>();
        strings.add("按游戏名");
        strings.add("按分类");
        strings.add("按标签");
        MagicIndicator magicIndicator = view.findViewById(R.id.magicIndicator_search_fragment);
        BTNavigatorBuilder btNavigatorBuilder = new BTNavigatorBuilder(context, null, strings, true);
        btNavigatorBuilder.setListener(position -> {
            // Re-selecting the current tab does nothing. For example, with searchMethod 1, tapping
            // position 0 is ignored, while position 1 switches to mode 2 and searches again from
            // page 1.
            if (position != searchMethod-1){
                searchMethod = position + 1;
                pageCode = 1;
                searchGame(searchContent);
            }
        });
        magicIndicator.setNavigator(btNavigatorBuilder.builder());

        gameAdapter.setOnItemClickListener((adapter,view1,position) -> toGameDetailPage(mAllSearchResultData.get(position).getGameId()));
        gameAdapter.setOnItemChildClickListener((adapter,view1,position) -> {
            GameItemResult result = mAllSearchResultData.get(position);
            // Only kind 2 with a non-empty URL opens in the web view; every other result,
            // including kind 2 without a URL, goes to the detail screen.
            if (result.getGameKind() == 2 && !TextUtils.isEmpty(result.getGameUrl())){
                ARouter.getInstance()
                        .build("/app/BaseWebViewActivity")
                        .withString("url",result.getGameUrl())
                        .withString("containerCode","1111")
                        .navigation();
            }else {
                toGameDetailPage(result.getGameId());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(gameAdapter);
        // Refresh runs a full new search with the stored query, so it also records that query in
        // history again.
        refreshLayout.setOnRefreshListener(() -> {
            gameAdapter.notifyDataSetChanged();
            searchGame(searchContent);
        });
        // Advances the page and calls searchForName directly, skipping searchGame so the page
        // number is not reset and history is not written.
        gameAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageCode++;
            searchForName();
        });

    }

    private void toGameDetailPage(String targetGid){
        ARouter.getInstance()
                .build("/app/GameDetailActivity")
                .withString("gid", targetGid)
                .navigation();
    }

    /**
     * Requests 10 items per page; apart from the query, mode and page, every argument is fixed.
     */
    private void searchForName() {
        mApiService.getAllGameList("0",0,0,gameName,searchMethod,pageCode,10)
                .enqueue(new BaseHttpCallBack<ListResult<GameItemResult>>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<ListResult<GameItemResult>>> call, ListResult<GameItemResult> response) {
                        refreshLayout.setRefreshing(false);
                        gameAdapter.getLoadMoreModule().loadMoreEnd();
                        // A null response or a total below 1 shows the empty view instead of the
                        // list.
                        if (response != null && response.getTotal() >= 1){
                            if (pageCode == 1)
                                mAllSearchResultData.clear();
                            mAllSearchResultData.addAll(response.getList());
                            gameAdapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.GONE);
                            dataLayout.setVisibility(View.VISIBLE);
                            // Ends paging once the list holds the reported total. For example,
                            // total 23 with 10 per page gives 10, 20, then 23 items, so pages 1
                            // and 2 allow more and page 3 ends it.
                            if (mAllSearchResultData.size() >= response.getTotal()){
                                gameAdapter.getLoadMoreModule().loadMoreEnd();
                            }else {
                                gameAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        }else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            dataLayout.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onFail(Call<ResponseBean<ListResult<GameItemResult>>> call, Throwable throwable) {
                        // Failure stops the refresh spinner and ends load-more, leaving the
                        // current list as it is.
                        ToastUtil.toast(throwable.getMessage());
                        refreshLayout.setRefreshing(false);
                        gameAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                });
    }

    private void searchGame(String content){
        // Every search, including refreshes and tab switches, is saved to search history before
        // the request is sent.
        SpHistoryStorage.getInstance(getContext(),5).save(content);
        pageCode = 1;
        gameName = content;
        searchForName();
    }

    /**
     * Public entry for the host to run a search; the text is kept so later refreshes and tab
     * changes repeat it.
     */
    public void setContentName(String content) {
        searchContent = content;
        searchGame(searchContent);
    }
}
