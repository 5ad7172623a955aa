/*
 * Shows a paged list of games filtered three ways: a category picked from a horizontal title list,
 * a game method (type tabs 0 to 2) and a welfare type (tabs 0 to 3). onCreate injects gameMethod,
 * builds the views, and then requests the categories and the first page. Every filter change
 * follows the same order: set the field, clear dataList, reset currentPage to 1, then call
 * getGameList. The reply to getGameList appends to dataList and settles the load-more state.
 * Tapping a row opens the game detail screen; the start button of an H5 game with a URL opens
 * HtmlGameActivity instead.
 */
package com.norleno.gamebox.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.AllGameTitleAdapter;
import com.norleno.gamebox.adapter.AuthorSuggestAdapter;
import com.norleno.gamebox.result.CategoryBean;
import com.norleno.gamebox.result.GameItemResult;
import com.norleno.gamebox.result.ListResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@Route(path = "/app/AllGameActivity")
public class AllGameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as the game method filter in every list request. It also decides which type tab starts
     * bold; setGameMethod changes it only to 0, 1 or 2.
     */
    @Autowired
    int gameMethod = 0;
    /**
     * Welfare filter (0 to 3) sent with each list request; only setWelfareType changes it.
     */
    private int welfareType = 0;
    /**
     * Category id sent as the first list parameter. It stays "0" until a title is tapped, even
     * after categories arrive.
     */
    private String gameType = "0";
    /**
     * Index in titleList of the checked title, kept so the next tap can uncheck it. It starts at
     * 0, which matches initTitle checking the first category.
     */
    private int titlePosition = 0;

    private TextView tvWelfareAll;
    private TextView tvWelfareBt;
    private TextView tvWelfareDiscount;
    private TextView tvWelfareNormal;
    private TextView tvTypeAll;
    private TextView tvTypeApp;
    private TextView tvTypeH5;

    private AllGameTitleAdapter titleAdapter;
    private AuthorSuggestAdapter contentAdapter;

    /**
     * 1-based number of the page to request next. Load-more increments it, and every filter change
     * resets it to 1.
     */
    private int currentPage = 1;
    public static String gid = "";

    private List<CategoryBean> titleList = new ArrayList<>();
    /**
     * Shared with contentAdapter and only changed in place with clear and addAll, so the adapter
     * always reads this same list object.
     */
    private List<GameItemResult> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, which reads gameMethod to bold a type tab, and
        // before getGameList, which sends it.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.fragment_allgeme_layout);
        initView();
        // The category and game list requests run in parallel. The first page is fetched with
        // gameType "0" without waiting for the categories.
        getTypeData();
        getGameList();
    }

    private void initView(){
        findViewById(R.id.toolbar_image_left).setOnClickListener(this);
        ((TextView)findViewById(R.id.toolbar_title)).setText("游戏大厅");
        ImageView rightIcon = findViewById(R.id.toolbar_right_icon);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(this);
        tvTypeAll = findViewById(R.id.tv_allGame_type_all);
        tvTypeAll.setOnClickListener(this);
        tvTypeApp = findViewById(R.id.tv_allGame_type_app);
        tvTypeApp.setOnClickListener(this);
        tvTypeH5 = findViewById(R.id.tv_allGame_type_h5);
        tvTypeH5.setOnClickListener(this);
        tvWelfareAll = findViewById(R.id.tv_allGame_welfare_all);
        tvWelfareAll.setOnClickListener(this);
        tvWelfareBt = findViewById(R.id.tv_allGame_welfare_bt);
        tvWelfareBt.setOnClickListener(this);
        tvWelfareDiscount = findViewById(R.id.tv_allGame_welfare_discount);
        tvWelfareDiscount.setOnClickListener(this);
        tvWelfareNormal = findViewById(R.id.tv_allGame_welfare_normal);
        tvWelfareNormal.setOnClickListener(this);

        RecyclerView rv_type = findViewById(R.id.rv_allGame_type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_type.setLayoutManager(linearLayoutManager);
        titleAdapter = new AllGameTitleAdapter(R.layout.item_all_game_title, titleList);
        rv_type.setAdapter(titleAdapter);
        // Moves the check mark to the tapped title and reloads page 1 for its category. Tapping
        // the title that is already checked still clears the list and reloads, because nothing
        // compares the positions.
        titleAdapter.setOnItemClickListener((adapter, view, position) -> {
            titleList.get(titlePosition).setCheck(false);
            titleList.get(position).setCheck(true);
            titlePosition = position;
            gameType = titleList.get(position).getId();
            titleAdapter.notifyDataSetChanged();
            dataList.clear();
            currentPage = 1;
            getGameList();
        });

        RecyclerView rv_content = findViewById(R.id.rv_allGame_content);
        rv_content.setLayoutManager(new LinearLayoutManager(context));
        contentAdapter = new AuthorSuggestAdapter(dataList);
        rv_content.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener((adapter, view, position) -> {
            toGameDetailPage(dataList.get(position).getGameId());
        });
        // Each load-more advances currentPage before requesting, so pages 2, 3, … are asked for in
        // turn; the reply ends or completes load-more.
        contentAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            currentPage++;
            getGameList();
        });
        contentAdapter.setEmptyView(R.layout.view_empty);
        // Only the start button of a game whose kind is 2 and whose URL is non-empty opens
        // HtmlGameActivity. A start on any other game, and any other child view, opens the detail
        // screen.
        contentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GameItemResult gameItemResult = dataList.get(position);
            if (view.getId() == R.id.tv_main_newGame_start) {
                //开始游戏
                if (gameItemResult.getGameKind() == 2 && !TextUtils.isEmpty(gameItemResult.getGameUrl())) {
                    //h5游戏
                    ARouter.getInstance().build("/app/HtmlGameActivity")
                            .withString("url", gameItemResult.getGameUrl())
                            .navigation();
                } else {
                    toGameDetailPage(gameItemResult.getGameId());
                }
            }else {
                toGameDetailPage(gameItemResult.getGameId());
            }
        });
        // Only the initial highlight is set here. Any gameMethod other than 2, including 1, bolds
        // tvTypeAll.
        if (gameMethod == 2) {
            tvTypeH5.setTextColor(context.getResources().getColor(R.color.color_F57939));
            tvTypeH5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvTypeAll.setTextColor(context.getResources().getColor(R.color.color_F57939));
            tvTypeAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void toGameDetailPage(String gid){
        ARouter.getInstance().build("/app/GameDetailActivity")
                .withString("gid", gid)
                .navigation();
    }

    /**
     * On failure nothing happens: the title list stays empty and gameType stays "0".
     */
    private void getTypeData() {
        mApiService.getCateGory()
                .enqueue(new BaseHttpCallBack<List<CategoryBean>>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<List<CategoryBean>>> call, List<CategoryBean> result) {
                        initTitle(result);
                    }

                    @Override
                    public void onFail(Call<ResponseBean<List<CategoryBean>>> call, Throwable t) {

                    }
                });
    }

    private void getGameList() {
        // Page size is 10. The current category, game method, welfare type and page are read at
        // call time, so callers must update them before calling.
        mApiService.getAllGameList(gameType, gameMethod, welfareType, null, 1, currentPage, 10)
                .enqueue(new BaseHttpCallBack<ListResult<GameItemResult>>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<ListResult<GameItemResult>>> call, ListResult<GameItemResult> result) {
                        dataList.addAll(result.getList());
                        // Load-more ends once the accumulated rows reach the server total. Example
                        // with total 25: after pages 1 and 2 the list holds 20, which is below 25,
                        // so loading can continue. Page 3 brings it to 25, and load-more ends.
                        if (dataList.size() >= result.getTotal()) {
                            //全部加载完成
                            contentAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            contentAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        contentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Call<ResponseBean<ListResult<GameItemResult>>> call, Throwable t) {
                        ToastUtil.toast(t.getMessage());
                        // A failed page shows the error text as a toast and ends load-more instead
                        // of leaving it open; currentPage keeps the failed page's number.
                        contentAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                });
    }

    /**
     * Replaces the categories and checks the first one so that it agrees with titlePosition 0. It
     * requires a non-empty result because of get(0). gameType is not changed, so the visible list
     * is still the one requested with "0".
     */
    private void initTitle(List<CategoryBean> typeList) {
        titleList.clear();
        titleList.addAll(typeList);
        typeList.get(0).setCheck(true);
        titleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each tab maps to a fixed value: type tabs send 0, 1 or 2 and welfare tabs send 0 to 3.
        // The setters ignore a tab whose value is already selected.
        switch (v.getId()){
            case R.id.toolbar_image_left:{
                finish();
                break;
            }
            case R.id.toolbar_right_icon:{
                ARouter.getInstance().build("/app/SearchActivity").navigation();
                break;
            }
            case R.id.tv_allGame_type_all:{
                setGameMethod(0);
                break;
            }
            case R.id.tv_allGame_type_app:{
                setGameMethod(1);
                break;
            }
            case R.id.tv_allGame_type_h5:{
                setGameMethod(2);
                break;
            }
            case R.id.tv_allGame_welfare_all:{
                setWelfareType(0);
                break;
            }
            case R.id.tv_allGame_welfare_bt:{
                setWelfareType(1);
                break;
            }
            case R.id.tv_allGame_welfare_discount:{
                setWelfareType(2);
                break;
            }
            case R.id.tv_allGame_welfare_normal:{
                setWelfareType(3);
                break;
            }
        }
    }

    /**
     * Styles the new tab as color_F57939 bold and the previous one as color_333333 normal, then
     * reloads page 1. welfareType must be overwritten only after the second switch, which still
     * needs the old value. Example: going from 0 to 2 restyles tvWelfareDiscount and tvWelfareAll
     * and fetches with welfare type 2.
     */
    private void setWelfareType(int type){
        if (welfareType == type) {
            return;
        }
        switch (type) {
            case 0: {
                tvWelfareAll.setTextColor(context.getResources().getColor(R.color.color_F57939));
                tvWelfareAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            }
            case 1: {
                tvWelfareBt.setTextColor(context.getResources().getColor(R.color.color_F57939));
                tvWelfareBt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            }
            case 2: {
                tvWelfareDiscount.setTextColor(context.getResources().getColor(R.color.color_F57939));
                tvWelfareDiscount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            }
            case 3: {
                tvWelfareNormal.setTextColor(context.getResources().getColor(R.color.color_F57939));
                tvWelfareNormal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            }
        }
        switch (welfareType) {
            case 0: {
                tvWelfareAll.setTextColor(context.getResources().getColor(R.color.color_333333));
                tvWelfareAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            }
            case 1: {
                tvWelfareBt.setTextColor(context.getResources().getColor(R.color.color_333333));
                tvWelfareBt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            }
            case 2: {
                tvWelfareDiscount.setTextColor(context.getResources().getColor(R.color.color_333333));
                tvWelfareDiscount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            }
            case 3: {
                tvWelfareNormal.setTextColor(context.getResources().getColor(R.color.color_333333));
                tvWelfareNormal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            }
        }
        welfareType = type;
        // Paging is reset and the list cleared before the request, so the reply appends to an
        // empty list starting at page 1.
        currentPage = 1;
        dataList.clear();
        getGameList();
    }

    /**
     * Same pattern as setWelfareType for the three type tabs. Example: going from 0 to 2 bolds
     * tvTypeH5, restores tvTypeAll, stores 2, and requests page 1 with game method 2.
     */
    private void setGameMethod(int type){
        if (gameMethod == type) {
            return;
        }
        switch (type) {
            case 0: {
                tvTypeAll.setTextColor(context.getResources().getColor(R.color.color_F57939));
                tvTypeAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            }
            case 1: {
                tvTypeApp.setTextColor(context.getResources().getColor(R.color.color_F57939));
                tvTypeApp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            }
            case 2: {
                tvTypeH5.setTextColor(context.getResources().getColor(R.color.color_F57939));
                tvTypeH5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            }
        }
        switch (gameMethod){
            case 0: {
                tvTypeAll.setTextColor(context.getResources().getColor(R.color.color_333333));
                tvTypeAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            }
            case 1:{
                tvTypeApp.setTextColor(context.getResources().getColor(R.color.color_333333));
                tvTypeApp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            }
            case 2:{
                tvTypeH5.setTextColor(context.getResources().getColor(R.color.color_333333));
                tvTypeH5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            }
        }
        gameMethod = type;
        dataList.clear();
        currentPage = 1;
        getGameList();
    }

}
