/*
 * Shows the detail tab for one game, built from a sticky EventBus GameDetailBean and the game id
 * passed in the arguments. getInstance stores the id, onCreate reads it, and onCreateView inflates
 * the layout and registers for events, which delivers the detail to onEventComments. That method
 * looks up the views, fills the text sections, photo strip and info list, and starts the server
 * and gift requests, whose callbacks fill the lists the adapters were built over. Clicks expand or
 * collapse text sections, claim gifts through getGift, or open other screens by ARouter path, and
 * onDestroyView resets the load flag and unregisters.
 */
package com.norleno.gamebox.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.glide.pick_view.GPreviewBuilder;
import com.cn.privemex.glide.pick_view.ImagePickViewLoader;
import com.cn.privemex.glide.pick_view.PickImageBean;
import com.cn.privemex.glide.pick_view.ZoomMediaLoader;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.BtBoxUtils;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.DetailGiftAdapter;
import com.norleno.gamebox.adapter.DetailsActivityAdapter;
import com.norleno.gamebox.adapter.GameDetailGameAdapter;
import com.norleno.gamebox.adapter.GameDetailsServerAdapter;
import com.norleno.gamebox.result.ArticleBean;
import com.norleno.gamebox.result.GameDetailBean;
import com.norleno.gamebox.result.GiftBean;
import com.norleno.gamebox.result.ServerListBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Uses context, fragment_view and mApiService inherited from BaseFragment; it listens to its own
 * clickable views through onClick.
 */
public class DetailFragment extends BaseFragment implements View.OnClickListener {
    private CardView cardWelfare,cardFanli,cardVip;
    private LinearLayout linear_introduce,llTitleFanli,llTitleWelfare,llTitleInfo,lltitleServer;
    private TextView moreIntroduce,moreGift,moreVip,moreFanli,moreWelfare;
    /**
     * Starts as an empty bean so the field is never null before the first event, and each event
     * replaces it.
     */
    private GameDetailBean gameDetail = new GameDetailBean();
    private DetailsActivityAdapter adapter;
    /**
     * Backing list of DetailsActivityAdapter; the info request appends to it and the item click
     * reads the entry at the tapped position.
     */
    private List<ArticleBean.InfoBean> dataActivity = new ArrayList<>();
    private RecyclerView listActivity;
    private LinearLayout llTitleGift,llTitleVip;
    private RecyclerView jianjie_rv,rvSever;
    private RecyclerView rvGift,rvGame;
    private DetailGiftAdapter Giftadapter;
    /**
     * Backing list of Giftadapter; a successful claim changes its entries in place instead of
     * reloading them.
     */
    private List<GiftBean> giftDatas = new ArrayList<>();
    /**
     * Created in onCreate and shared by the photo strip adapter and the preview, so both see the
     * same entries.
     */
    private List<PickImageBean> Imgdatas;
    private TextView tvVip, tvIntroduce,tvWelfare,tvFanli;
    /**
     * True once initData has run for the current view; it gates onEventComments so a view is built
     * only once.
     */
    private boolean isload = false;
    private LinearLayoutManager mLayoutManager;
    private String gid;
    private GameDetailGameAdapter gameAdapter;
    /**
     * Index of the highlighted server entry, or -1 when none is highlighted; the scroll listener
     * does nothing while it is -1.
     */
    private int activeIndex = -1;
    private GameDetailsServerAdapter serverAdapter;
    /**
     * Replaced, not appended to, by the server request, so the scroll listener always reads the
     * latest list.
     */
    private List<ServerListBean.ServerBean> serverList=new ArrayList<>();

    /**
     * The game id is stored under "gid", the key onCreate reads back.
     */
    public static Fragment getInstance(String gameId) {
        Fragment fragment = new DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Imgdatas = new ArrayList<>();
        // Sets the loader the zoom preview uses for images, before the photo strip can open it.
        ZoomMediaLoader.getInstance().init(new ImagePickViewLoader());
        Bundle bundle = getArguments();
        // Reads the id only while gid is still empty, so an id already held is kept.
        if (bundle != null && TextUtils.isEmpty(gid)) {
            gid = bundle.getString("gid");
        }
    }

    /**
     * Runs on whichever thread posts the event, or in register() when the detail arrived before this
     * page was created (the event is sticky). Only the first delivery builds the page: initView
     * must come first because every later call and callback touches the views it looks up.
     * initData sets isload, so later events only replace gameDetail and the views already shown
     * stay as they are. onDestroyView clears it, so a new view is built again, from empty lists.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventComments(GameDetailBean gameDetail) {
        this.gameDetail = gameDetail;
        if (isload == false) {
            Imgdatas.clear();
            dataActivity.clear();
            giftDatas.clear();
            initView();
            // Both requests run asynchronously; their callbacks rely on the views initView found
            // and the adapters it created.
            getServerData();
            initData();
            getGiftData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // Kept in the field because initView looks up every view from it, possibly after this
        // method has returned.
        fragment_view = inflater.inflate(R.layout.fragment_game_detail, container,false);
        // Registered here and unregistered in onDestroyView. The isRegistered check there covers
        // the case where this method never ran.
        EventBus.getDefault().register(this);
        return fragment_view;
    }

    private void getGiftData() {
        // The result is appended to giftDatas, which Giftadapter already holds, so notifying the
        // adapter is enough to show it.
        mApiService.getGameGiftList(gid).enqueue(new BaseHttpCallBack<List<GiftBean>>() {

            @Override
            public void onSuccess(Call<ResponseBean<List<GiftBean>>> call, List<GiftBean> giftBeans) {
                // A null or empty result hides both the gift title and the list.
                if (giftBeans == null||giftBeans.size()<1){
                    llTitleGift.setVisibility(View.GONE);
                    rvGift.setVisibility(View.GONE);
                }else{
                    // With more than three gifts the list is fixed at 300dp and the expand label
                    // is shown; for example, 5 gifts stay clipped to 300dp until the label is
                    // tapped in onClick.
                    if (giftBeans.size()>3){
                        moreGift.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rvGift.getLayoutParams();
                        lp.height= BtBoxUtils.dip2px(context,300);
                    }
                    giftDatas.addAll(giftBeans);
                    Giftadapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Call<ResponseBean<List<GiftBean>>> call, Throwable t) {

            }

        });
    }
    private void getServerData() {
        // An empty list or a failed request hides the server title and list; otherwise a new
        // adapter is built over the returned list.
        mApiService.getGameServerList(gid,"0","10","1").enqueue(new BaseHttpCallBack<ServerListBean>() {

            @Override
            public void onSuccess(Call<ResponseBean<ServerListBean>> call, ServerListBean data) {
                if (data.getList() == null||data.getList().size()<=0) {
                    lltitleServer.setVisibility(View.GONE);
                    rvSever.setVisibility(View.GONE);
                }else{
                    // With two or more servers the entry at index 1 starts highlighted, which
                    // matches the scroll rule when the first visible item is 0.
                    if (data.getList().size()>1){
                        activeIndex = 1;
                        data.getList().get(1).setActiveItem(true);
                    }
                    // The field and the adapter are replaced together because the scroll listener
                    // reads both fields when it runs.
                    serverList = data.getList();
                    serverAdapter = new GameDetailsServerAdapter(R.layout.item_gamedetail_server,serverList);
                    rvSever.setAdapter(serverAdapter);
                }
            }

            @Override
            public void onFail(Call<ResponseBean<ServerListBean>> call, Throwable t) {
                lltitleServer.setVisibility(View.GONE);
                rvSever.setVisibility(View.GONE);
            }
        });
    }

    private void initData() {
        isload = true;
        // Always reads from the most recent event's bean, which onEventComments stores just before
        // calling this method.
        GameDetailBean.DetailBean gameDetailBeanDetail = gameDetail.getGameDetail();
        // Photos are appended to Imgdatas, which is emptied before each build of the view.
        for (int i = 0; i < gameDetailBeanDetail.getPhotoList().size(); i++) {
            Imgdatas.add(new PickImageBean(gameDetailBeanDetail.getPhotoList().get(i).getUrl()));
        }
        tvIntroduce.setText(gameDetailBeanDetail.getExcerpt());
        // TextUtils.isEmpty is true for both null and "", and either case hides the section's card
        // and title; the fanli and VIP sections below follow the same rule.
        if (TextUtils.isEmpty(gameDetailBeanDetail.getBoxContent())){
            cardWelfare.setVisibility(View.GONE);
            llTitleWelfare.setVisibility(View.GONE);
        }else{
            tvWelfare.setText(gameDetailBeanDetail.getBoxContent());
        }
        if (TextUtils.isEmpty(gameDetailBeanDetail.getRebate())){
            llTitleFanli.setVisibility(View.GONE);
            cardFanli.setVisibility(View.GONE);
        }else{
            tvFanli.setText(gameDetailBeanDetail.getRebate().trim());
        }
        if (TextUtils.isEmpty(gameDetailBeanDetail.getVip())){
            cardVip.setVisibility(View.GONE);
            llTitleVip.setVisibility(View.GONE);
        }else{
            tvVip.setText(gameDetailBeanDetail.getVip().trim());
        }
        // The adapter and the preview both read Imgdatas, so the tapped position is also a valid
        // index for the preview.
        JianjieAdapter jianjieAdapter = new JianjieAdapter(Imgdatas);
        jianjieAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GPreviewBuilder.from(DetailFragment.this)
                        .setData(Imgdatas)
                        .setSingleFling(true)
                        .setCurrentIndex(position)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
        jianjie_rv.setAdapter(jianjieAdapter);
        // getLineCount is only meaningful after layout, so the check waits for the first global
        // layout and then removes itself so it runs once. Text longer than three lines is clamped
        // to three and its expand label is shown.
        tvIntroduce.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int layoutline = tvIntroduce.getLineCount();
                if (layoutline > 3) {
                    tvIntroduce.setMaxLines(3);
                    moreIntroduce.setVisibility(View.VISIBLE);
                }
                tvIntroduce.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Unlike the other three sections, this one also hides its expand label explicitly when
        // the text fits in three lines.
        tvWelfare.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int layoutline = tvWelfare.getLineCount();
                if (layoutline > 3) {
                    moreWelfare.setVisibility(View.VISIBLE);
                    tvWelfare.setMaxLines(3);
                }else {
                    moreWelfare.setVisibility(View.GONE);
                }
                tvWelfare.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        tvFanli.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int layoutline = tvFanli.getLineCount();
                if (layoutline > 3) {
                    moreFanli.setVisibility(View.VISIBLE);
                    tvFanli.setMaxLines(3);
                }
                tvFanli.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        tvVip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int layoutline = tvVip.getLineCount();
                if (layoutline > 3) {
                    moreVip.setVisibility(View.VISIBLE);
                    tvVip.setMaxLines(3);
                }
                tvVip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // An empty result or a failure hides only the info title; the list view itself stays
        // visible.
        mApiService.getInfoList(gid,"0","10","1").enqueue(new BaseHttpCallBack<ArticleBean>() {

            @Override
            public void onSuccess(Call<ResponseBean<ArticleBean>> call, ArticleBean data) {
                if (data.getList() == null||data.getList().size()<=0) {
                    llTitleInfo.setVisibility(View.GONE);
                }else{
                    dataActivity.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Call<ResponseBean<ArticleBean>> call, Throwable t) {
                llTitleInfo.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        jianjie_rv = fragment_view.findViewById(R.id.jianjie_rv);
        rvSever = fragment_view.findViewById(R.id.recycler_game_server);
        // A local variable, kept reachable by the scroll listener below, which asks it for the
        // first visible position.
        LinearLayoutManager rvSeverlayoutManager = new LinearLayoutManager(context);
        rvSeverlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // This field is reassigned further down for the info list; jianjie_rv keeps the instance
        // it was given here.
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        jianjie_rv.setLayoutManager(mLayoutManager);
        rvSever.setLayoutManager(rvSeverlayoutManager);
        rvSever.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when scrolling stops. For example, if the first visible item is 3,
                // position is 4; with activeIndex 1, entry 1 is cleared, entry 4 is set, and
                // activeIndex becomes 4.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Highlight the server entry right after the first visible one
                    int position = rvSeverlayoutManager.findFirstVisibleItemPosition() + 1;
                    // Skipped while activeIndex is -1, which is the case when the server list has
                    // fewer than two entries.
                    if (activeIndex != -1 && position != activeIndex) {
                        serverList.get(activeIndex).setActiveItem(false);
                        serverList.get(position).setActiveItem(true);
                        activeIndex = position;
                        serverAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        tvIntroduce = fragment_view.findViewById(R.id.jianjie_tv_introduce);
        moreWelfare = fragment_view.findViewById(R.id.more_gameDetail_welfare);
        tvVip = fragment_view.findViewById(R.id.jianjie_tv_Vip);
        linear_introduce = fragment_view.findViewById(R.id.linear_introduce);
        linear_introduce.setOnClickListener(this);
        llTitleWelfare = fragment_view.findViewById(R.id.ll_gameDetail_title_welfare);
        llTitleInfo = fragment_view.findViewById(R.id.ll_gameDetail_title_info);
        lltitleServer = fragment_view.findViewById(R.id.ll_title_server);
        cardVip = fragment_view.findViewById(R.id.card_gameDetail_vip);
        cardVip.setOnClickListener(this);
        cardWelfare = fragment_view.findViewById(R.id.card_gameDetail_welfare);
        cardWelfare.setOnClickListener(this);
        cardFanli = fragment_view.findViewById(R.id.card_gameDetail_fanli);
        cardFanli.setOnClickListener(this);
        llTitleFanli = fragment_view.findViewById(R.id.ll_gameDetail_title_fanli);
        llTitleFanli.setOnClickListener(this);
        llTitleGift = fragment_view.findViewById(R.id.ll_gameDetail_title_gift);
        tvWelfare = fragment_view.findViewById(R.id.tv_gameDetail_fragment_welfare);
        moreFanli = fragment_view.findViewById(R.id.more_gameDetail_fanli);
        moreVip = fragment_view.findViewById(R.id.more_gameDetail_vip);
        moreIntroduce = fragment_view.findViewById(R.id.more_gameDetail_introduce);
        moreGift = fragment_view.findViewById(R.id.more_gameDetail_gift);
        moreGift.setOnClickListener(this);
        llTitleVip = fragment_view.findViewById(R.id.ll_gameDetail_title_vip);
        tvFanli = fragment_view.findViewById(R.id.jianjie_tv_fanli);
        listActivity = fragment_view.findViewById(R.id.recycler_game_activive);
        // The adapter holds dataActivity itself, so entries the info request adds later appear
        // after notifyDataSetChanged.
        adapter = new DetailsActivityAdapter(R.layout.item_game_activity, dataActivity);
        listActivity.setHasFixedSize(true);
        listActivity.setItemAnimator(null);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listActivity.setLayoutManager(mLayoutManager);
        listActivity.setAdapter(adapter);
        listActivity.setNestedScrollingEnabled(false);
        // A tapped info item opens the web view route with that article's URL and a fixed title.
        adapter.setOnItemClickListener((adapter, view, position) -> ARouter.getInstance().build("/app/BaseWebViewActivity")
                .withString("url", dataActivity.get(position).getArticleUrl()).withString("title", "资讯详情").navigation());
        rvGift = fragment_view.findViewById(R.id.rv_gameDetail_gift);
        LinearLayoutManager giftOptionLayoutManager = new LinearLayoutManager(context);
        giftOptionLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGift.setLayoutManager(giftOptionLayoutManager);

        Giftadapter = new DetailGiftAdapter(R.layout.item_detail_gift, giftDatas);
        rvGift.setAdapter(Giftadapter);
        rvGift.setNestedScrollingEnabled(false);

        LinearLayoutManager Manager = new LinearLayoutManager(context);
        Manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGame = fragment_view.findViewById(R.id.rv_game_suggest);
        rvGame.setLayoutManager(Manager);
        // The adapter shows the list from gameDetail as it was at build time, while the click
        // handler reads the list from the current gameDetail when the tap happens.
        gameAdapter = new GameDetailGameAdapter(R.layout.item_game_suggest, gameDetail.getMayLikeGameList());
        rvGame.setAdapter(gameAdapter);
        gameAdapter.setOnItemClickListener((adapter, view, position) ->
                ARouter.getInstance().build("/app/GameDetailActivity").withString("gid", gameDetail.getMayLikeGameList().get(position).getGameId()).navigation());
        // Tapping a gift opens a dialog with its icon, name, end date, info and instructions, plus
        // a claim button whose look depends on the gift's status.
        Giftadapter.setOnItemClickListener((adapter, view, position) -> {
            final GiftBean giftBean = giftDatas.get(position);
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_details, null);
            dialog.setView(dialog_view);
            dialog.setCancelable(true);
            ImageView gameIcon = dialog_view.findViewById(R.id.game_icon);
            GlideUtil.with(context).load(giftBean.getGiftIcon()).placeholder(R.mipmap.default_game_icon).into(gameIcon);
            TextView game_name = dialog_view.findViewById(R.id.game_name);
            game_name.setText(giftBean.getGiftName());
            TextView gift_deadline = dialog_view.findViewById(R.id.gift_deadline);
            gift_deadline.setText("有效期至:" + giftBean.getEndDate());
            TextView gift_info = dialog_view.findViewById(R.id.gift_info);
            gift_info.setText(giftBean.getGiftInfo());
            TextView gift_use_info = dialog_view.findViewById(R.id.gift_use_info);
            gift_use_info.setText(giftBean.getGiftInst());
            TextView receive_btn = dialog_view.findViewById(R.id.receive_btn);
            ImageView icon_close = dialog_view.findViewById(R.id.icon_close);
            // Status 0 gets the orange button and is the only status that can be claimed; status 1
            // shows "已领取" and any other value shows "已失效".
            if (giftBean.getStatus() == 0) {
                receive_btn.setBackground(context.getResources().getDrawable(R.drawable.bg_orange_radius18));
                receive_btn.setTextColor(Color.WHITE);
            } else if (giftBean.getStatus() == 1) {
                receive_btn.setBackgroundColor(Color.WHITE);
                receive_btn.setTextColor(Color.parseColor("#FFA242"));
                receive_btn.setText("已领取");
            } else {
                receive_btn.setBackgroundColor(Color.WHITE);
                receive_btn.setTextColor(Color.parseColor("#FFA242"));
                receive_btn.setText("已失效");
            }
            // The window background is cleared after show() so only the dialog layout's own
            // drawing is visible.
            AlertDialog alertDialog = dialog.show();
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // For a claimable gift the button starts the claim and closes the dialog; for any
            // other status the tap does nothing and the dialog stays open.
            receive_btn.setOnClickListener(view1 -> {
                if (giftBean.getStatus() == 0) {
                    getGift(giftBean.getGiftId(), position);
                    alertDialog.dismiss();
                }
            });
            icon_close.setOnClickListener(v -> alertDialog.dismiss());
        });
        // A child view in the row claims the gift directly, without the dialog, and likewise only
        // for status 0.
        Giftadapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (giftDatas.get(position).getStatus() == 0) {
                getGift(giftDatas.get(position).getGiftId(), position);
            }
        });

    }

    /**
     * The "is_login" flag, defaulting to false, decides the path: a user who is not logged in is
     * sent to the login route and no request is made.
     */
    private void getGift(String giftId, int position) {
        if (SPUtil.get("is_login", false)) {
            mApiService.applyGift(giftId).enqueue(new BaseHttpCallBack<Boolean>() {

                @Override
                public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean data) {
                    // A true result marks the gift claimed locally; false only shows the failure
                    // toast and leaves the list unchanged.
                    if (data) {
                        ToastUtil.toast("领取成功");
                        notifyGiftList(position);
                    } else {
                        ToastUtil.toast("领取失败");
                    }
                }

                @Override
                public void onFail(Call<ResponseBean<Boolean>> call, Throwable t) {
                    // A failed request shows the throwable's message as a toast.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ARouter.getInstance().build("/app/LoginActivity").greenChannel().navigation();
        }
    }

    /**
     * Marks the entry claimed and lowers the remaining count, never below 0: 5 becomes 4, 1
     * becomes 0, and 0 stays 0.
     */
    private void notifyGiftList(int position) {
        giftDatas.get(position).setStatus(1);
        int num = giftDatas.get(position).getGiftRemainNum();
        giftDatas.get(position).setGiftRemainNum(--num > 0 ? num : 0);
        Giftadapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_gameDetail_fanli:
                changeMore(moreFanli,tvFanli);
                break;
            case R.id.card_gameDetail_vip:
                changeMore(moreVip,tvVip);
                break;
            case R.id.card_gameDetail_welfare:
                changeMore(moreWelfare,tvWelfare);
                break;
            case R.id.linear_introduce:
                // Text of three lines or fewer does nothing. Otherwise a max of 3, which is below
                // 5, expands to 100 lines and anything else collapses back to 3; the expand label
                // is not changed here.
                int lines= tvIntroduce.getLineCount();
                if (lines<4){
                    return;
                }
                if (tvIntroduce.getMaxLines() < 5) {
                    tvIntroduce.setMaxLines(100);
                }else {
                    tvIntroduce.setMaxLines(3);
                }
                break;
            case R.id.ll_gameDetail_title_fanli:
                ARouter.getInstance().build("/app/RebateActivity").navigation();
                break;
            case R.id.more_gameDetail_gift:
                // The label is visible only when there are more than three gifts, so a tap on a
                // hidden label is ignored.
                if (moreGift.getVisibility()!= View.VISIBLE){
                    return;
                }
                // The label text holds the state: "查看更多" expands the list to wrap its content and
                // switches to "收起", and the other branch restores the 300dp height.
                if (moreGift.getText().equals("查看更多")){
                    moreGift.setText("收起");
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rvGift.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    moreGift.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            context.getResources().getDrawable(R.mipmap.details_ic_up),null);
                }else {
                    moreGift.setText("查看更多");
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rvGift.getLayoutParams();
                    lp.height= BtBoxUtils.dip2px(context,300);
                    moreGift.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            context.getResources().getDrawable(R.mipmap.details_ic_down),null);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Same toggle as the gift list, applied to a text section: a hidden label is ignored, and
     * otherwise the label text decides between 100 lines and 3 lines and is switched along with
     * the arrow icon.
     */
    private void changeMore(TextView more,TextView tvView){
        if (more.getVisibility()!= View.VISIBLE){
            return;
        }
        if (more.getText().equals("查看更多")){
            more.setText("收起");
            tvView.setMaxLines(100);
            more.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    context.getResources().getDrawable(R.mipmap.details_ic_up),null);
        }else {
            more.setText("查看更多");
            tvView.setMaxLines(3);
            more.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    context.getResources().getDrawable(R.mipmap.details_ic_down),null);
        }
    }

    /**
     * Click callback the photo strip adapter uses, given the row view and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v,int pos);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets the sticky event delivered on the next register() build the new
        // view.
        isload = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Adapter for the photo strip; it shows the shared Imgdatas list and reports taps through
     * OnItemClickListener.
     */
    private class JianjieAdapter extends RecyclerView.Adapter<JianjieAdapter.ItemViewHolder> {
        class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView game_item_sdv;

            public ItemViewHolder(View itemView) {
                super(itemView);
                game_item_sdv = itemView.findViewById(R.id.sdv_jianjie);
            }
        }

        private List<PickImageBean> imgUrls;
        private OnItemClickListener mOnItemClickListener;
        public JianjieAdapter(List<PickImageBean> imgUrls) {
            this.imgUrls = imgUrls;
        }


        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public JianjieAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView1 = LayoutInflater.from(context).inflate(R.layout.jianjieimgitem_layout, parent,
                    false);
            return new JianjieAdapter.ItemViewHolder(itemView1);

        }

        @Override
        public void onBindViewHolder(JianjieAdapter.ItemViewHolder itemViewHolder, final int position) {
            if (itemViewHolder != null) {
                // Loads a resized version of each photo URL, built by BtBoxUtils.reSizeImgUrl,
                // into the row's image view.
                GlideUtil.with(context).load(BtBoxUtils.reSizeImgUrl(imgUrls.get(position).getUrl(), 120, 2.7f))
                        .into(itemViewHolder.game_item_sdv);
                if (mOnItemClickListener != null) {
                    // The listener captures the position at bind time, so the position it reports
                    // is the one the row was last bound with.
                    itemViewHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(itemViewHolder.itemView, position));
                }
            }


        }

        @Override
        public int getItemCount() {
            // The count follows the size of the shared list, so photos cleared or added elsewhere
            // show up after the adapter is refreshed.
            return imgUrls.size();
        }


    }


}
