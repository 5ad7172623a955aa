/*
 * Shows one game's detail screen, identified by the gid extra that ARouter injects before any
 * request is sent. onCreate builds the views and starts three requests: personal coupons, game
 * detail and download URL. The detail callback fills the header, builds the three tab fragments
 * and posts the result as a sticky EventBus event. A status field holds the download button's
 * state. Room records, the detail callback, the download listener and onClickDownload all read or
 * change it, and onClickDownload decides from it whether a tap downloads, pauses, resumes,
 * installs or opens the game. A comment typed on a separate input screen comes back through
 * onActivityResult and is posted to the server.
 */
package com.norleno.gamebox.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cn.privemex.download.DownloadListener;
import com.cn.privemex.download.DownloadStatus;
import com.cn.privemex.download.DownloadTask;
import com.cn.privemex.download.core.cause.EndCause;
import com.cn.privemex.download.core.cause.ResumeFailedCause;
import com.cn.privemex.download.core.listener.DownloadListener1;
import com.cn.privemex.download.core.listener.assist.Listener1Assist;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.permission.PermissionUtil;
import com.cn.privemex.room.APKRoomHelper;
import com.cn.privemex.room.entity.APKEntity;
import com.cn.privemex.toast.BaseToastUtils;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.BtBoxUtils;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.cn.privemex.widget.CustomViewPager;
import com.cn.privemex.widget.magicindicator.BTNavigatorBuilder;
import com.cn.privemex.widget.magicindicator.MagicIndicator;
import com.cn.privemex.widget.magicindicator.ViewPagerHelper;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.DetailPersonalDiscountAdapter;
import com.norleno.gamebox.fragment.CommentsFragment;
import com.norleno.gamebox.fragment.DetailFragment;
import com.norleno.gamebox.fragment.GameDealFragment;
import com.norleno.gamebox.network.HttpUrl;
import com.norleno.gamebox.result.ExclusiveCoupon;
import com.norleno.gamebox.result.GameDetailBean;
import com.norleno.gamebox.result.GetDownloadResult;
import com.norleno.gamebox.util.CommonFragmentAdapter;
import com.norleno.gamebox.util.LogUtils;
import com.norleno.gamebox.util.Util;
import com.norleno.gamebox.view.InvateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

@Route(path = "/app/GameDetailActivity")
public class GameDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 游戏ID
     */
    String gid;
    /**
     * 游戏名
     */
    private String gamename = null;
    /**
     * 游戏状态
     */
    private int status = 0;
    /**
     * Built in initViewPager once the game detail arrives, so it stays null until then;
     * onActivityResult forwards unhandled results to each entry.
     */
    private List<Fragment> mFragments;
    private TextView mTextViewDownload;
    private TextView mTvGameName;
    private TextView mTvdescribe;
    private ImageView ivGameIcon;
    private RelativeLayout rlDiscount;
    private TextView lab1, lab2, lab3, lab4, lab5, lab6;
    private TextView tvTitle, tvDiscount, tvFirst;
    private ImageView ivH5;
    private MagicIndicator magicIndicator;

    private CustomViewPager viewPager;
    private Context context;

    /**
     * Null until getGameDetail succeeds; the share and download click paths and updateUIDownload
     * check it first and do nothing while it is null.
     */
    private GameDetailBean.DetailBean mGameDetail;
    /**
     * Built only when the download-URL request returns a URL starting with "http", so it may stay
     * null; every download action in onClickDownload checks it first.
     */
    private DownloadTask downloadTask;
    /**
     * Cached from the detail response for the icon, the blurred header background and the share
     * image.
     */
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_newdetails);
        ImmersionBar.with(this).transparentStatusBar().init();
        // Must run before initView and initDownload, because both send requests keyed by gid,
        // which this call fills from the intent.
        ARouter.getInstance().inject(this);

        context = this;

        initView();
        // Runs after initView, so the detail request and the download-URL request are in flight at
        // the same time and can finish in either order.
        initDownload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the button each time the screen returns, e.g. after the system installer
        // closes. The first call, before the detail arrives, does nothing because mGameDetail is
        // still null.
        updateUIDownload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference so the task is not used after the screen is gone; onStop has already
        // cancelled it.
        downloadTask = null;
        ImmersionBar.with(this).destroy();
    }

    FlexboxLayout flex_game;
    AppBarLayout appBarLayout;
    ImageView ivTopBg, ivTopTop;
    ConstraintLayout clTop;

    private void initView() {
        flex_game = findViewById(R.id.flex_game);
        //下载布局
        RelativeLayout layout_download = findViewById(R.id.layout_download);
        layout_download.setOnClickListener(this);
        ProgressBar progress_download = findViewById(R.id.progress_download);
        // A maximum of 10000 allows a percentage with two decimals, e.g. 25.37% maps to 2537.
        progress_download.setMax(10000);
        progress_download.setOnClickListener(this);
        mTextViewDownload = findViewById(R.id.text_download);
        mTextViewDownload.setOnClickListener(this);
        rlDiscount = findViewById(R.id.rl_gameDetail_discount);
        mTvGameName = findViewById(R.id.detail_game_name);
        mTvdescribe = findViewById(R.id.detail_game_describe);
        ivGameIcon = findViewById(R.id.iv_gameDetail_icon);

        magicIndicator = findViewById(R.id.magicIndicator_game);
        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_comment = findViewById(R.id.gamedetail_iv_comment);
        iv_comment.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvDiscount = findViewById(R.id.tv_gameDetail_discount_label);
        tvFirst = findViewById(R.id.tv_gameDetail_first);
        ivH5 = findViewById(R.id.iv_gameDetail_h5);
        RecyclerView rvDiscount = findViewById(R.id.rv_gameDetail_discount);
        //创建线性布局
        LinearLayoutManager manager = new LinearLayoutManager(context);
        //水平方向
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //给RecyclerView设置布局管理器
        rvDiscount.setLayoutManager(manager);

        // The adapter wraps the same discountList instance that the coupon callback fills, so
        // notifyDataSetChanged is enough to show new items.
        discountAdapter = new DetailPersonalDiscountAdapter(discountList);
        rvDiscount.setAdapter(discountAdapter);
        // Only the claim button inside an item reacts. A logged-out user is sent to the login
        // screen instead of calling the API.
        discountAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_gameDetail_discount_get) {
                //领取优惠券
                if (SPUtil.get("is_login", false)) {
                    mApiService.getCoupon(discountList.get(position).getCouponId()).enqueue(new BaseHttpCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean result) {
                            if (result) {
                                ToastUtil.toast("领取成功");
                                // Marks the claimed coupon locally with status 2 and redraws,
                                // without fetching the list again.
                                discountList.get(position).setCouponStatus(2);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.toast("领取失败");
                            }
                        }

                        @Override
                        public void onFail(Call<ResponseBean<Boolean>> call, Throwable error) {
                            ToastUtil.toast(error.getMessage());
                        }
                    });
                } else {
                    ARouter.getInstance().build("/app/LoginActivity").navigation();
                }
            }
        });

        ImageView iv_share = findViewById(R.id.gamedetail_iv_share);
        iv_share.setOnClickListener(this);

        lab1 = findViewById(R.id.game_item_label1);
        lab2 = findViewById(R.id.game_item_label2);
        lab3 = findViewById(R.id.game_item_label3);
        lab4 = findViewById(R.id.game_item_label4);
        lab5 = findViewById(R.id.game_item_label5);
        lab6 = findViewById(R.id.game_item_label6);
        viewPager = findViewById(R.id.vp_game_details);
        ivTopBg = findViewById(R.id.iv_top_bg);
        ivTopTop = findViewById(R.id.iv_top_top);
        clTop = findViewById(R.id.cl_gameDetail_top);
        // An offscreen limit of 4 exceeds the three tabs, so every fragment stays alive while the
        // user switches tabs.
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //切换到选中的页面
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        appBarLayout = findViewById(R.id.game_detail_appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. The offset grows negative
                // while it collapses, e.g. with a scroll range of 300, an offset of -300 shows the
                // title and -150 hides it.
                if (verticalOffset == 0) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        //完全折叠后显示标题
                        tvTitle.setVisibility(View.VISIBLE);

                    } else {
                        tvTitle.setVisibility(View.GONE);
                    }
                }
            }
        });

        initData();


    }

    List<ExclusiveCoupon> discountList = new ArrayList<>();
    DetailPersonalDiscountAdapter discountAdapter;

    private void initData() {
        // Clears any GameDetailBean left sticky by an earlier detail screen, so a subscriber never
        // sees another game's data before this request's result is posted.
        EventBus.getDefault().removeStickyEvent(GameDetailBean.class);
        mApiService.getPersonalCoupon(gid).enqueue(new BaseHttpCallBack<List<ExclusiveCoupon>>() {
            @Override
            public void onSuccess(Call<ResponseBean<List<ExclusiveCoupon>>> call, List<ExclusiveCoupon> result) {
                // An empty list leaves the coupon row's visibility as the layout set it; only a
                // failed request hides it explicitly.
                if (result.size() > 0) {
                    discountList.addAll(result);
                    // Appends one blank ExclusiveCoupon after the fetched ones, so the adapter
                    // always gets size() + 1 items when coupons exist.
                    discountList.add(new ExclusiveCoupon());
                    discountAdapter.notifyDataSetChanged();
                    rlDiscount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Call<ResponseBean<List<ExclusiveCoupon>>> call, Throwable error) {
                rlDiscount.setVisibility(View.GONE);
            }
        });

        mApiService.getGameDetail(gid).enqueue(new BaseHttpCallBack<GameDetailBean>() {
            @Override
            public void onSuccess(Call<ResponseBean<GameDetailBean>> call, GameDetailBean result) {
                // Skips every UI update when GlideUtil reports the context is no longer valid for
                // Glide, so no views are touched and no images are loaded in that case.
                if (!GlideUtil.with(context).isValidContextForGlide()) {
                    return;
                }
                mGameDetail = result.getGameDetail();
                gamename = result.getGameDetail().getGameName();
                mTvGameName.setText(gamename);
                imageUrl = result.getGameDetail().getImageUrl();
                mTvdescribe.setText(mGameDetail.getGameIntroduce());
                tvTitle.setText(result.getGameDetail().getGameName());
                // An H5 game (non-empty game URL) or an already installed package both switch the
                // button to "enter game", which onClickDownload then handles through the INSTALLED
                // case.
                if (!TextUtils.isEmpty(mGameDetail.getGameUrl()) || PkgUtil.isAPPInstalled(context, mGameDetail.getPackageName())) {
                    status = DownloadStatus.INSTALLED;
                    mTextViewDownload.setText("进入游戏");
                }

                if (!TextUtils.isEmpty(mGameDetail.getChargeDiscount())) {
                    // The discount string is shown as received with the 折 suffix, e.g. "8.5"
                    // becomes "8.5折".
                    tvDiscount.setText(String.format("%s折", mGameDetail.getChargeDiscount()));
                    tvDiscount.setVisibility(View.VISIBLE);
                } else {
                    tvDiscount.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mGameDetail.getGameUrl())) {
                    ivH5.setVisibility(View.VISIBLE);
                } else {
                    ivH5.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mGameDetail.getGameTag())) {
                    tvFirst.setText(mGameDetail.getGameTag());
                    tvFirst.setVisibility(View.VISIBLE);
                } else {
                    tvFirst.setVisibility(View.GONE);
                }
                // The same imageUrl feeds both this rounded icon (radius 17) and the blurred
                // header below.
                GlideUtil.with(context).placeholder(R.mipmap.default_game_icon).load(imageUrl).radius(17).into(ivGameIcon);

                // Loads the icon as a raw bitmap, scales it by 1.2 on each axis, then blurs it
                // with radius 20 and sampling 2 into the top background.
                Glide.with(context)
                        .asBitmap().load(imageUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Matrix matrix = new Matrix();
                                matrix.postScale(1.2f, 1.2f);
                                Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                                Blurry.with(context).radius(20).sampling(2).from(bitmap).into(ivTopBg);
                            }
                        });
                // Built here, not in onCreate, because CommentsFragment needs mGameDetail and
                // GameDealFragment needs gamename, and both exist only after this response.
                initViewPager();
                if (mGameDetail.getWelfare() != null) {
                    List<String> list = mGameDetail.getWelfare();
                    // Label i shows list.get(i - 1). For example, three entries fill and show lab1
                    // to lab3 and leave lab4 to lab6 as the layout set them. Entries past the
                    // sixth match no case and are not shown.
                    for (int i = 1; i <= list.size(); i++) {
                        switch (i) {
                            case 1:
                                lab1.setText(list.get(0));
                                lab1.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                lab2.setText(list.get(1));
                                lab2.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                lab3.setText(list.get(2));
                                lab3.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                lab4.setText(list.get(3));
                                lab4.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                lab5.setText(list.get(4));
                                lab5.setVisibility(View.VISIBLE);
                                break;
                            case 6:
                                lab6.setText(list.get(5));
                                lab6.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                    // With fewer than four welfare labels the top card is fixed at 210dp through
                    // resizeCard.
                    if (list.size() < 4) {
                        resizeCard();
                    }
                    Log.e("TAG", "onSuccess: height == " + flex_game.getHeight() + "   lines==" + flex_game.getFlexLines().size());
                }
                // Posted sticky after the views are filled, so a subscriber that registers later
                // still receives this GameDetailBean; initData removes it again on the next load.
                EventBus.getDefault().postSticky(result);

                // Re-evaluates the button now that mGameDetail is set, overriding the status
                // chosen above when a Room download record exists and the game is neither H5 nor
                // installed.
                updateUIDownload();
            }

            @Override
            public void onFail(Call<ResponseBean<GameDetailBean>> call, Throwable error) {
                Log.e("btbox", String.valueOf(error.getMessage()));
            }
        });

    }

    private void resizeCard() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) clTop.getLayoutParams();
        // Converts 210dp to pixels for the current screen density before applying it as the card
        // height.
        lp.height = BtBoxUtils.dip2px(this, 210);
        clTop.setLayoutParams(lp);
    }

    private void initViewPager() {
        // Titles and fragments are added in the same order, because the adapter and the indicator
        // pair them by index.
        List<String> titles = new ArrayList<>();
        titles.add("详情");
        titles.add("评论");
        titles.add("交易");
        mFragments = new ArrayList<>();
        mFragments.add(DetailFragment.getInstance(gid));
        mFragments.add(CommentsFragment.getInstance(gid, mGameDetail));
        mFragments.add(GameDealFragment.getInstance(gamename));
        // The navigator gets the pager so tapping a title can switch pages, and
        // ViewPagerHelper.bind below keeps the indicator in step when the user swipes.
        magicIndicator.setNavigator(new BTNavigatorBuilder(context, viewPager, titles).builder());
        viewPager.setAdapter(new CommonFragmentAdapter<>(getSupportFragmentManager(), mFragments, titles));

        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onClick(View view) {
        // The download layout, progress bar and label share one case, so a tap anywhere on the
        // download area acts the same.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Opens the text input screen with request code 123; the typed comment comes back
            // through onActivityResult, which checks that same code.
            case R.id.gamedetail_iv_comment:
                //提交评论
                ARouter.getInstance().build("/app/InputTextActivity")
                        .withString("hint", "期待你的神见解").withInt("contentSize", 100).withString("btnText", "发送")
                        .navigation(this, 123);
                break;
            case R.id.gamedetail_iv_share:
                //分享游戏
                if (SPUtil.get("is_login", false)) {
                    // Sharing needs the game name, type text and image from the detail response,
                    // so a tap before it arrives does nothing.
                    if (mGameDetail == null) {
                        break;
                    }
                    // The dialog must be shown before its window attributes are changed; it is
                    // then anchored to the bottom, full width, wrapping its content height.
                    InvateDialog dialog = new InvateDialog(context, R.style.style_dialog);
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.BottomDialog_Animation);
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    //获得window窗口的属性
                    WindowManager.LayoutParams lp = window.getAttributes();
                    //设置窗口宽度为充满全屏
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    //设置窗口高度为包裹内容
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    //将属性设置给窗口
                    window.setAttributes(lp);

                    // One ShareParams object is built per tap and reused by whichever platform the
                    // user picks in the dialog.
                    ShareParams shareParams = new ShareParams();
                    shareParams.setTitle(gamename);
                    shareParams.setText(mGameDetail.getTypeWord());
                    shareParams.setShareType(3);
                    // The shared link carries the game id and the app's channel as query
                    // parameters after the base address from HttpUrl.getMode().
                    shareParams.setUrl(HttpUrl.getMode() + "welcome/jump?gid=" + gid + "&ag=" + PkgUtil.getChannel(context));
                    shareParams.setImageUrl(imageUrl);
                    // Each platform choice dismisses the dialog right after starting the share;
                    // the share itself continues on a background thread inside doShare.
                    dialog.setClicklistener(new InvateDialog.ClickListenerInterface() {
                        @Override
                        public void doWechatShare() {
                            // 微信
                            doShare(Wechat.Name, shareParams);
                            dialog.dismiss();
                        }

                        @Override
                        public void doWechatZonehare() {
                            // 朋友圈
                            doShare(WechatMoments.Name, shareParams);
                            dialog.dismiss();
                        }

                        @Override
                        public void doQQShare() {
                            // qq
                            doShare(QQ.Name, shareParams);
                            dialog.dismiss();
                        }

                        @Override
                        public void doQQZoneShare() {
                            //qq 空间
                            doShare(QZone.Name, shareParams);
                            dialog.dismiss();
                        }

                        @Override
                        public void doCancel() {
                            //消失
                            dialog.dismiss();
                        }
                    });
                } else {
                    ARouter.getInstance().build("/app/LoginActivity").navigation();
                }
                break;
            case R.id.layout_download:
            case R.id.progress_download:
            case R.id.text_download:
                // Download actions need the package name and game URL from the detail response, so
                // taps before it arrives are ignored.
                if (mGameDetail != null) {
                    onClickDownload();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 123, result code 200 and non-null data is treated as a
        // new comment and posted with the content extra.
        if (requestCode == 123 && resultCode == 200 && data != null) {
            mApiService.commitComment(gid, data.getStringExtra("content"), 0L, 0L, 0L, 1).enqueue(new BaseHttpCallBack<Boolean>() {
                @Override
                public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean result) {
                    if (result) {
                        ToastUtil.toast("已提交后台审核");
                    } else {
                        ToastUtil.toast("提交失败");
                    }
                }


                @Override
                public void onFail(Call<ResponseBean<Boolean>> call, Throwable error) {
                    ToastUtil.toast(error.getMessage());
                }
            });
        } else {
            // Every other result goes to all tab fragments, since results do not reach them
            // through this path otherwise.
            if (mFragments != null && mFragments.size() > 0) {
                for (Fragment fragment : mFragments) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Runs on a new thread so the image download in Util.netPicToBmp completes before the share
     * starts. The image data is set on the shared ShareParams each time, so a second share
     * overwrites the first one's bitmap.
     */
    private void doShare(final String platform, final ShareParams sp) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sp.setImageData(Util.netPicToBmp(imageUrl));
                JShareInterface.share(platform, sp, new PlatActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                        LogUtils.e("分享成功");
                        ToastUtil.toast("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int action, int errorCode, Throwable error) {
                        LogUtils.e("分享错误");
                        // Only error code 40009 produces a toast naming the platform; every other
                        // error is only logged.
                        if (errorCode == 40009) {
                            ToastUtil.toast(platform.getName() + "未安装");
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        LogUtils.e("分享取消");
                    }
                });
            }
        }).start();

    }

    private void updateUIDownload() {
        if (mGameDetail != null) {
            // Only a game that is neither H5 nor installed can have a download record. For that
            // case the Room entry for gid decides the state; with no entry the current status and
            // label stay as they are.
            if (TextUtils.isEmpty(mGameDetail.getGameUrl()) && !PkgUtil.isAPPInstalled(this, mGameDetail.getPackageName())) {
                APKEntity apk = APKRoomHelper.getEntity(gid);
                if (apk == null) {
                    return;
                }
                boolean isLoading = (apk.getIsLoading() == 1);
                boolean apkFileExit = PkgUtil.isApkFileExit(apk.getFilePath());
                // Both a completed-download flag (isLoading equal to 1) and an existing APK file
                // are needed for the install state 4 with "安装". For example, a completed record
                // whose file was deleted falls back to PAUSE with "继续".
                status = (isLoading && apkFileExit) ? 4 : DownloadStatus.PAUSE;
                mTextViewDownload.setText((isLoading && apkFileExit) ? "安装" : "继续");
            } else {
                mTextViewDownload.setText("进入游戏");
                status = DownloadStatus.INSTALLED;
                //已安装或为H5游戏时删除下载记录
                APKRoomHelper.deleteById(gid);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any running download when the screen is hidden; tapping the button while the
        // status is PAUSE enqueues the same task again.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    private void onClickDownload() {
        // Acts as a small state machine. Status 0 asks for storage permissions and then starts the
        // download. INSTALLED opens the H5 page or the installed app. Status 4 installs the file.
        // LOADING pauses by cancelling. PAUSE resumes by enqueuing again.
        switch (status) {
            case 0:
                List<String> permission = new ArrayList<>();
                permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                PermissionUtil.requestPermissions(context, permission, new PermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // If the download-URL request has not returned or gave no http URL, the
                        // grant does nothing and status stays 0.
                        if (downloadTask != null) {
                            status = DownloadStatus.LOADING;
                            downloadTask.enqueue(mDownloadListener);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        BaseToastUtils.show("需要权限才能使用此功能");
                    }
                });
                break;
            case DownloadStatus.INSTALLED:
                //进入游戏
                if (!TextUtils.isEmpty(mGameDetail.getGameUrl())) {
                    //跳转H5游戏
                    ARouter.getInstance().build("/app/HtmlGameActivity").withString("url", mGameDetail.getGameUrl()).navigation();
                } else if (!TextUtils.isEmpty(mGameDetail.getPackageName())) {
                    PkgUtil.openOtherApp(this, mGameDetail.getPackageName());
                }
                break;
            case 4:
                //安装
                if (downloadTask != null) {
                    // Installs from the current task's file, so it needs the download-URL request
                    // to have built a task in this session.
                    PkgUtil.installApk(context, downloadTask.getFile());
                }
                break;
            case DownloadStatus.LOADING:
                //暂停
                if (downloadTask != null) {
                    // Status is set to PAUSE before cancelling, so a second tap resumes the
                    // download instead of cancelling again.
                    status = DownloadStatus.PAUSE;
                    downloadTask.cancel();
                }
                break;
            case DownloadStatus.PAUSE:
                //继续
                if (downloadTask != null) {
                    status = DownloadStatus.LOADING;
                    downloadTask.enqueue(mDownloadListener);
                }
                break;
        }
    }

    private void initDownload() {
        mApiService.getGameDownLoadUrl(gid)
                .enqueue(new BaseHttpCallBack<GetDownloadResult>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<GetDownloadResult>> call, GetDownloadResult result) {
                        String downloadUrl = result.getResult();
                        // Only URLs beginning with "http" produce a task; any other value leaves
                        // downloadTask null and the download button inert.
                        if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.startsWith("http")) {
                            downloadTask = new DownloadTask.Builder(result.getResult(), DownloadStatus.PARENT_URL, "")
                                    //已完成的任务不直接跳过
                                    .setPassIfAlreadyCompleted(false)
                                    .setSyncBufferIntervalMillis(15)  //每15毫秒同步一次缓冲
                                    .build();
                        }
                    }

                    @Override
                    public void onFail(Call<ResponseBean<GetDownloadResult>> call, Throwable error) {
                        LogUtils.e("---------------DownLoadError-----------------");
                    }
                });
    }

    /**
     * Saves or updates the game's download record, which updateUIDownload later reads by gid to
     * restore the button.
     */
    private void updateRoom(APKEntity entity) {
        APKRoomHelper.updateRoom(entity);
    }

    /**
     * One listener instance is reused for every enqueue, so it always reads the activity's current
     * gid, gamename and mGameDetail when it writes a record.
     */
    private DownloadListener mDownloadListener = new DownloadListener1() {
        @Override
        public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {

        }

        @Override
        public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {

        }

        @Override
        public void progress(DownloadTask task, long currentOffset, long totalLength) {
            // The division is done in double, so it is not truncated. For example, 2,500,000 of
            // 10,000,000 bytes shows "已下载25.00%".
            mTextViewDownload.setText(String.format("已下载%.2f", (currentOffset) / (double) totalLength * 100) + "%");
        }

        @Override
        public void retry(DownloadTask task, ResumeFailedCause cause) {

        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
            // Builds a record from the task and game detail. Only the completed and cancelled
            // branches below save it, so an error leaves any earlier Room record unchanged.
            APKEntity entity = new APKEntity();
            entity.setGid(gid);
            entity.setGameName(gamename);
            entity.setGameIconUrl(mGameDetail.getImageUrl());
            entity.setTotalLength(model.getTotalLength());
            entity.setDownloadUrl(task.getUrl());
            entity.setPkgName(mGameDetail.getPackageName());
            if (task.getFile() != null) {
                entity.setFilePath(task.getFile().getPath());
            }
            if (task.getInfo() != null)
                entity.setCurrentLength(task.getInfo().getTotalOffset());
            // A completed download with a file marks the record finished (isLoading 1), sets
            // status 4, saves the record and launches the installer at once.
            if (cause == EndCause.COMPLETED && task.getFile() != null) {
                status = 4;
                mTextViewDownload.setText("安装");
                entity.setIsLoading(1);
                updateRoom(entity);
                PkgUtil.installApk(context, task.getFile());
            } else if (cause == EndCause.ERROR || cause == EndCause.PRE_ALLOCATE_FAILED) {
                status = 0;
                mTextViewDownload.setText("立即下载");
                ToastUtil.toast("下载失败");
            } else if (cause == EndCause.CANCELED) {
                entity.setIsLoading(0);
                status = DownloadStatus.PAUSE;
                mTextViewDownload.setText("继续");
                updateRoom(entity);
            }

        }
    };
}
