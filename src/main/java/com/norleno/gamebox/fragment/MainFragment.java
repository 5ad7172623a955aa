/*
 * Builds the home screen: an auto-playing banner, a horizontal hot-game row, a suggestion list and
 * a paged author-recommendation list, each filled by its own asynchronous request that initData
 * fires together. The author list is paged by scrolling: reaching the bottom of the
 * NestedScrollView requests pageCode, a successful reply advances pageCode, and upDateAdapter
 * decides from the server total whether more pages remain. Pull-to-refresh clears the lists,
 * resets the paging state and runs initData again. The same scroll also fades the top search bar
 * in. On first view creation checkUpdate asks for a newer app version, can start an APK download,
 * and registers a receiver that installs the file when a download completes; onDestroy unregisters
 * it.
 */
package com.norleno.gamebox.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.utils.BtBoxUtils;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.cn.privemex.utils.StorageApkUtil;
import com.cn.privemex.widget.UpDateDialog;
import com.cn.privemex.widget.banner.Banner;
import com.norleno.gamebox.HomeBannerHolder;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.AuthorSuggestAdapter;
import com.norleno.gamebox.adapter.MainHotAdapter;
import com.norleno.gamebox.adapter.MainSuggestAdapter;
import com.norleno.gamebox.network.HttpUrl;
import com.norleno.gamebox.result.GameBean;
import com.norleno.gamebox.result.GameItemResult;
import com.norleno.gamebox.result.HomeSuggestBean;
import com.norleno.gamebox.result.SuggestEntity;
import com.norleno.gamebox.result.UpdateBean;
import com.norleno.gamebox.util.DownloadManagerUtil;
import com.norleno.gamebox.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    public String edition = "0";
    private MainHotAdapter recommendAdapter;
    private MainSuggestAdapter suggestAdapter;
    private List<GameItemResult> mRecommendListData;
    private List<SuggestEntity> suggestList = new ArrayList<>();
    private List<GameItemResult> mAuthorDatas = new ArrayList<>();
    private AuthorSuggestAdapter mListAdapter;
    private int pageCode = 1;
    /**
     * Set once the loaded regular games reach the server total; it stops further page requests
     * until a refresh resets it.
     */
    private boolean isDataOver = false;
    private EasyRefreshLayout easyRefreshLayout;
    private Banner banner;
    public static String gid = "";
    /**
     * Backs the banner pages and is indexed by the banner click position, so it must hold the same
     * items the banner shows.
     */
    private List<GameBean> dataList = new ArrayList<>();
    private RelativeLayout rlTopbg, rlSearchBg;
    private ImageView ivSearch;
    private TextView tvSearch;




    public static MainFragment getInstance(String edition) {
        MainFragment fragment = new MainFragment();
        fragment.setEdition(edition);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited context field is used later by layout managers, the update dialog flow and
        // receiver registration, so it is set before any view is built.
        context = getActivity();
        mRecommendListData = new ArrayList<>();
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in fragment_view, so when the view is recreated the same
        // tree is returned and the views are not set up or loaded again.
        if (fragment_view == null) {
            fragment_view = inflater.inflate(R.layout.fragment_main, null);

            initView();
            initData();

        }

        return fragment_view;
    }

    /**
     * The four requests run independently and their callbacks can arrive in any order; each one
     * fills only its own list.
     */
    private void initData() {
        getHotGameList();
        getSlideData();
        getSuggestData();
        getAuthorSuggestData(pageCode);
    }

    public void initView() {
        NestedScrollView nestedScrollView = fragment_view.findViewById(R.id.nsv_main);
        fragment_view.findViewById(R.id.fragment_layout_rank).setOnClickListener(this);
        fragment_view.findViewById(R.id.fragment_layout_newgame).setOnClickListener(this);
        fragment_view.findViewById(R.id.fragment_layout_invate).setOnClickListener(this);
        fragment_view.findViewById(R.id.fragment_layout_activity).setOnClickListener(this);
        rlTopbg = fragment_view.findViewById(R.id.rl_main_top_search);
        rlTopbg.setOnClickListener(this);
        rlSearchBg = fragment_view.findViewById(R.id.rl_main_search_bg);
        tvSearch= fragment_view.findViewById(R.id.tv_main_search);
        banner = fragment_view.findViewById(R.id.banner_main);
        ivSearch = fragment_view.findViewById(R.id.iv_main_search);

        // Pages come from dataList, which is empty here; getSlideData fills it later and calls
        // banner.update.
        banner.setIndicatorRes(R.drawable.banner_select, R.drawable.banner_normal);
        banner.updateBannerStyle(6);
        banner.setAutoPlay(true)
                .setPages(dataList, new HomeBannerHolder())
                .start();
        // A banner item with a slide URL opens that page in the web container; otherwise it opens
        // the game detail page by game id.
        banner.setOnBannerClickListener((view, position) -> {
            if (!TextUtils.isEmpty(dataList.get(position).getSlideUrl())) {
                toWebActivity(dataList.get(position).getSlideUrl());
            } else {
                toGameDetailPage(dataList.get(position).getGameId());
            }

        });
        RecyclerView mRecyclerView = fragment_view.findViewById(R.id.rv_main_hotGame);  //推荐
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        recommendAdapter = new MainHotAdapter(R.layout.item_main_hot_game, mRecommendListData);
        mRecyclerView.setAdapter(recommendAdapter);

        RecyclerView suggestRecyclerView = fragment_view.findViewById(R.id.rv_main_suggestGame);
        suggestRecyclerView.setItemAnimator(null);
        suggestRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        suggestAdapter = new MainSuggestAdapter(suggestList);
        suggestRecyclerView.setAdapter(suggestAdapter);

        /* ***********作者推荐列表********* */
        LinearLayoutManager authorLayoutManager = new LinearLayoutManager(context);
        RecyclerView authorRecyclerView = fragment_view.findViewById(R.id.rv_main_authorSuggest);  //推荐
        authorRecyclerView.setLayoutManager(authorLayoutManager);
        authorRecyclerView.setItemAnimator(null);
        mListAdapter = new AuthorSuggestAdapter(mAuthorDatas);
        authorRecyclerView.setAdapter(mListAdapter);


        // Each scroll both updates the search bar colours and checks for the bottom of the
        // content.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            //获取scrollY值
            Log.e("scrollY====", String.valueOf(scrollY));
            scaleSearchTop(scrollY);
            // The scroll offset equals the child height minus the viewport height only when the
            // view is scrolled fully to the bottom.
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                if (!isDataOver) {
                    //加载更多
                    getAuthorSuggestData(pageCode);
                } else {
                    mListAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
        // Only the start button of a game with kind 2 and a non-empty game URL launches the HTML
        // game screen; every other child click goes to the detail page.
        mListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GameItemResult gameItemResult = mAuthorDatas.get(position);
            //游戏类型为网页游戏的开始游戏
            if (view.getId() == R.id.tv_main_newGame_start && gameItemResult.getGameKind() == 2
                    && !TextUtils.isEmpty(gameItemResult.getGameUrl())) {
                ARouter.getInstance().build("/app/HtmlGameActivity").withString("url", gameItemResult.getGameUrl()).navigation();
            } else {
                toGameDetailPage(gameItemResult.getGameId());
            }
        });

        mListAdapter.setOnItemClickListener((adapter, view, position) -> {
            GameItemResult gameItemResult = mAuthorDatas.get(position);

            //判断是否是专题推荐或精品推荐
            int itemType = gameItemResult.getItemType();
            // Types 2 and 3 are the subject and quality recommendations that upDateAdapter
            // inserts; only they may open a web page instead of a game.
            if (itemType == 2 || itemType == 3) {
                if (!TextUtils.isEmpty(gameItemResult.getSlideUrl())) {
                    toWebActivity(gameItemResult.getSlideUrl());
                } else {
                    toGameDetailPage(gameItemResult.getGameId());
                }
            } else {
                toGameDetailPage(gameItemResult.getGameId());
            }
        });


        easyRefreshLayout = fragment_view.findViewById(R.id.easyrefreshlayout);
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Footer loading is finished at once here; further author pages are requested by
                // the scroll listener instead.
                easyRefreshLayout.loadMoreComplete();
            }

            @Override
            public void onRefreshing() {
                // The suggestion and banner lists are not cleared here, since their success
                // handlers clear and replace them.
                mAuthorDatas.clear();
                mRecommendListData.clear();
                mListAdapter.notifyDataSetChanged();
                recommendAdapter.notifyDataSetChanged();
                isDataOver = false;
                specialCount = 0;
                // pageCode goes back to 1 before initData, so the author list restarts from the
                // first page; specialCount is reset with it so the total check counts from zero.
                pageCode = 1;
                initData();
            }
        });
        // Runs only once per cached view, because initView is called only when fragment_view is
        // first inflated.
        checkUpdate();
    }

    /**
     * 根据滑动距离改变上部搜索框的透明度
     *
     * @param scrollY
     */
    private void scaleSearchTop(int scrollY) {
        // Between 0 and 380 pixels the colours are interpolated by alpha = scrollY / 380; for
        // example at 190 alpha is 0.5, the top bar alpha becomes 127, the box gray 251 at alpha
        // 216, and the text gray 144.
        if (scrollY <= 380) {
            float alpha = (float) scrollY / 380;
            Log.e("alpha======", String.valueOf(alpha));
            rlTopbg.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
            // The layout's background is assumed to be a GradientDrawable; the cast fails if it is
            // anything else.
            GradientDrawable bgDrawable = (GradientDrawable) rlSearchBg.getBackground();
            int grayColor = 255 - (int) (9 * alpha);
            // The box keeps at least 70 percent opacity: at scrollY 0 this gives (int)(0.7 * 255)
            // = 178, and at 380 it reaches 255.
            bgDrawable.setColor(Color.argb((int)((0.7+0.3*alpha)*255), grayColor, grayColor, grayColor));
            int txtColor = (int) (51 * alpha);
            tvSearch.setTextColor(Color.argb(255, 119 + txtColor, 119 + txtColor, 119 + txtColor));
            rlSearchBg.setBackground(bgDrawable);
            ivSearch.setImageResource(R.mipmap.nav_ic_search_aaa);
        } else {
            rlTopbg.setBackgroundColor(Color.argb(255, 255, 255, 255));
            GradientDrawable bgDrawable = (GradientDrawable) rlSearchBg.getBackground();
            bgDrawable.setColor(Color.parseColor("#f6f6f6"));
            tvSearch.setTextColor(context.getResources().getColor(R.color.color_AAAAAA));
            rlSearchBg.setBackground(bgDrawable);
            ivSearch.setImageResource(R.mipmap.nav_ic_search_ccc);
        }
    }

    private void toWebActivity( String url) {
        //获取参数
        String param = Uri.parse(url).getQueryParameter("option");



        ARouter.getInstance()
                .build("/app/BaseWebViewActivity")
                .withString("containerCode", param)
                .withString("url",url)
                .navigation();


    }

    private void checkUpdate() {
        mApiService.checkUpdate().enqueue(new BaseHttpCallBack<UpdateBean>() {
            @Override
            public void onSuccess(Call<ResponseBean<UpdateBean>> call, UpdateBean response) {
                // A previously downloaded APK in the public Downloads directory is deleted before
                // the version check, whether or not a new update follows.
                if (StorageApkUtil.isApkExit("游戏盒子")) {
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "游戏盒子.apk");
                    StorageApkUtil.deleteFile(file, context);
                }
                try {
                    if (BtBoxUtils.needUpdate(response.getVersion())) {
                        // An isForceUpdate value of 1 is passed to the dialog as its force flag;
                        // any other value makes the update optional.
                        UpDateDialog dialog = new UpDateDialog(response.getVersion(), response.getGameSize(),
                                response.getContext(), (response.getIsForceUpdate() == 1), new UpDateDialog.OnClickListener() {
                            @Override
                            public void onDownLoadListener() {
                                try {
                                    DownloadManagerUtil.getInstance().downloadAPK(response.getDownloadUrl(), context);
                                    // The flag keeps repeated download taps from registering the
                                    // same receiver more than once, and tells onDestroy whether to
                                    // unregister.
                                    if (!receiverRegistered) {
                                        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                        receiverRegistered = true;
                                    }

                                } catch (Exception e) {
                                    // Any exception while starting the download is reported only
                                    // as a storage-permission toast.
                                    Toast.makeText(context, "更新失败，请检查读取存储卡权限是否开启", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onCancelListener() {
                                // Cancelling the dialog clears the first_install preference the
                                // first time it is still true.
                                if (SPUtil.get("first_install", true)) {
                                    SPUtil.put("first_install", false);
                                }
                            }
                        });
                        dialog.show(getFragmentManager(), "main");
                    } else {
                        LogUtils.e("你的版本已经是最新的了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Call<ResponseBean<UpdateBean>> call, Throwable t) {

            }
        });
    }

    private boolean receiverRegistered = false;
    /**
     * On each download-complete broadcast it receives, it installs the APK at the fixed Downloads
     * path without checking which download finished.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "游戏盒子.apk");
            PkgUtil.installApk(context, file);

        }
    };


    //初始化banner
    private void getSlideData() {
        mApiService.getHomeBanner().enqueue(new BaseHttpCallBack<List<GameBean>>() {
            @Override
            public void onSuccess(Call<ResponseBean<List<GameBean>>> call, List<GameBean> response) {
                // The refresh indicator is stopped on both success and failure, so a failed banner
                // request does not leave the refresh spinner running.
                easyRefreshLayout.refreshComplete();
                if (response.size() != 0) {
                    dataList.clear();
                    dataList.addAll(response);
                    banner.update(response);
                } else {
                    // An empty banner list hides the banner; a later non-empty reply updates it
                    // but does not make it visible again.
                    banner.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(Call<ResponseBean<List<GameBean>>> call, Throwable t) {
                easyRefreshLayout.refreshComplete();
            }
        });
    }

    /**
     * The parameter shadows the field, so the success handler must use MainFragment.this.pageCode
     * to advance the real page counter.
     */
    private void getAuthorSuggestData(int pageCode) {
        mApiService.getAuthorSuggest(pageCode).enqueue(new BaseHttpCallBack<HomeSuggestBean>() {
            @Override
            public void onSuccess(Call<ResponseBean<HomeSuggestBean>> call, HomeSuggestBean response) {
                if (easyRefreshLayout != null && easyRefreshLayout.isRefreshing()) {
                    easyRefreshLayout.refreshComplete();
                }
                // The counter advances only on success, so a failed page is requested again on the
                // next scroll to the bottom.
                MainFragment.this.pageCode++;
                upDateAdapter(response);
            }

            @Override
            public void onFail(Call<ResponseBean<HomeSuggestBean>> call, Throwable t) {

            }
        });
    }


    private void getSuggestData() {
        mApiService.getSuggestData().enqueue(new BaseHttpCallBack<List<SuggestEntity>>() {
            @Override
            public void onSuccess(Call<ResponseBean<List<SuggestEntity>>> call, List<SuggestEntity> response) {
                suggestList.clear();
                suggestList.addAll(response);
                suggestAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFail(Call<ResponseBean<List<SuggestEntity>>> call, Throwable t) {

            }
        });
    }

    /**
     * Counts the special recommendation items mixed into mAuthorDatas, so they can be left out
     * when comparing against the server's game total.
     */
    private int specialCount = 0;

    /**
     * Appends one page of games and then at most one special item chosen by the recommendation
     * type; types other than 1, 2 or 3 add nothing. For example with a total of 25 and pages of 10
     * games plus one special, after two pages 22 - 2 = 20 is below 25, and after the third 28 - 3
     * = 25 marks the data as over.
     */
    private void upDateAdapter(HomeSuggestBean mData) {
        mAuthorDatas.addAll(mData.getGameList());
        switch (mData.getRecommendType()) {
            case 1:  //评论推荐
                GameItemResult commentRecommend = mData.getCommentRecommend();
                // The item type set here is what the item click listener later reads to choose
                // between a web page and a game detail page.
                commentRecommend.setItemType(1);
                mAuthorDatas.add(commentRecommend);
                specialCount++;
                break;
            case 2: //专题推荐
                GameItemResult subjectRecommend = mData.getSubjectRecommend();
                subjectRecommend.setItemType(2);
                mAuthorDatas.add(subjectRecommend);
                specialCount++;
                break;
            case 3:  //精品推荐
                GameItemResult qualityRecommend = mData.getQualityRecommend();
                qualityRecommend.setItemType(3);
                mAuthorDatas.add(qualityRecommend);
                specialCount++;
                break;

        }

        if (mAuthorDatas.size() - specialCount >= mData.getTotal()) {
            isDataOver = true;
            mListAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            mListAdapter.getLoadMoreModule().loadMoreComplete();
        }
        mListAdapter.notifyDataSetChanged();
    }

    private void getHotGameList() {
        mApiService.getHomeHot().enqueue(new BaseHttpCallBack<List<GameItemResult>>() {
            @Override
            public void onSuccess(Call<ResponseBean<List<GameItemResult>>> call, List<GameItemResult> response) {
                // Results are appended, so the list relies on refresh clearing it first to avoid
                // duplicates.
                mRecommendListData.addAll(response);
                // The click listener is set again on every success; it reads from
                // mRecommendListData, so positions match the adapter's list.
                recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
                    toGameDetailPage(mRecommendListData.get(position).getGameId());
                });

                recommendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call<ResponseBean<List<GameItemResult>>> call, Throwable t) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner's auto-play only when it is prepared and not already playing, pairing
        // with the stop in onStop.
        if (banner != null && banner.isPrepare() && !banner.isStart()) {//判断是否已经在播放
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null && banner.isPrepare() && banner.isStart()) {
            //停止轮播
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_layout_rank:
                ARouter.getInstance().build("/app/AllGameActivity").navigation();
                break;
            case R.id.fragment_layout_newgame:
                // The new-game entry opens the same all-games screen as the rank entry, but with
                // gameMethod 2.
                ARouter.getInstance().build("/app/AllGameActivity").withInt("gameMethod", 2).navigation();
                break;
            case R.id.fragment_layout_invate:
                ARouter.getInstance().build("/app/RankActivity").withInt("page", 0).navigation();
                break;
            case R.id.fragment_layout_activity:
                ARouter.getInstance().build("/app/BaseWebViewActivity").withString("url", HttpUrl.active_page).withString("title", "游戏活动").navigation();
                break;
            case R.id.rl_main_top_search:
                ARouter.getInstance().build("/app/SearchActivity").navigation();
                break;
        }
    }

    private void toGameDetailPage(String gameId) {
        ARouter.getInstance().build("/app/GameDetailActivity").withString("gid", gameId).navigation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if checkUpdate registered the receiver, since unregistering an
        // unregistered receiver throws.
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
        }
    }


}
