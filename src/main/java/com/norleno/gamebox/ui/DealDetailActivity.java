/*
 * Shows one account-trade listing, fetched by id, and offers only the actions its status allows.
 * onCreate injects id, sets up the image preview loader, binds the views and calls request. On
 * success, request stores the result and passes it to showDealData. showDealData fills the views,
 * copies listing fields into payBean and records status, which onClick later reads for the shared
 * buy button. That button either opens payment with payBean or takes the item off sale through
 * offShelfListenerImpl, which opens the record list on success and closes this screen.
 */
package com.norleno.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.glide.pick_view.GPreviewBuilder;
import com.cn.privemex.glide.pick_view.ImagePickViewLoader;
import com.cn.privemex.glide.pick_view.PickImageBean;
import com.cn.privemex.glide.pick_view.ZoomMediaLoader;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.cn.privemex.widget.SpaceItemDecoration;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.DealDetailAdapter;
import com.norleno.gamebox.domain.DealPayBean;
import com.norleno.gamebox.result.DealDetailResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@Route(path = "/app/DealDetailActivity")
public class DealDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Listing id used to fetch the details, to take the item off sale, and as the payment and edit
     * target.
     */
    String id;
    int model;
    private ImageView gameImage;
    private TextView gameName;
    private TextView deviceType;
    private TextView gameDetail;
    private TextView infoTitle;
    private TextView infoContent;
    private TextView tvServe;
    private TextView tvRoleName;
    private TextView tvRoleCreate;
    private TextView tvTime;
    private TextView tvCharge;
    private TextView tvPrice;
    private Button btnBuy;
    private TextView textViewStatus;
    private RecyclerView mRecycler;
    private TextView textModify;
    private TextView textOffshlf;

    /**
     * Passed whole to the edit screen. It is null until the detail request succeeds.
     */
    private DealDetailResult dealDetailResult;
    private String gameId;
    /**
     * Starts at 4, the buyable state, and is replaced by the server's status once details arrive.
     */
    private int status = 4;

    /**
     * Filled in two steps: showDealData copies device, role and recharge data, and onClick adds
     * id, image, price and title just before opening payment.
     */
    private DealPayBean payBean = new DealPayBean();
    private LinearLayout llOffshelf;

    private String mDealPrice;
    private String mDealPic;
    private String mGameName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_detail);
        ARouter.getInstance().inject(this);
        // The preview loader must be set up before any picture is tapped to open GPreviewBuilder.
        ZoomMediaLoader.getInstance().init(new ImagePickViewLoader());
        PkgUtil.setToolbar(getWindow(),this);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("小号详情");
        findViewById(R.id.toolbar_image_left).setOnClickListener(this);
        gameImage = findViewById(R.id.image_game);
        gameName = findViewById(R.id.text_game_name);
        deviceType = findViewById(R.id.text_device_type);
        gameDetail = findViewById(R.id.tv_game_detail);
        gameDetail.setOnClickListener(this);
        infoTitle = findViewById(R.id.text_info_title);
        infoContent = findViewById(R.id.text_info_content);

        findViewById(R.id.toolbar_right_icon).setVisibility(View.GONE);

        tvServe = findViewById(R.id.text_zone_title);
        tvRoleName = findViewById(R.id.tv_role_name);
        tvRoleCreate = findViewById(R.id.tv_role_create);
        tvTime = findViewById(R.id.tv_role_upTime);
        tvCharge = findViewById(R.id.tv_role_recharge);
        tvPrice = findViewById(R.id.text_price);
        btnBuy = findViewById(R.id.btn_buy);
        textViewStatus = findViewById(R.id.tv_dealRecord_status);
        textModify = findViewById(R.id.text_modify);
        textOffshlf = findViewById(R.id.text_offshelf);
        textModify.setOnClickListener(this);
        textOffshlf.setOnClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        mRecycler = findViewById(R.id.recycler_deal_detail);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.addItemDecoration(new SpaceItemDecoration());

        llOffshelf = findViewById(R.id.ll_offshelf);
        request();
    }

    private void request() {
        mApiService.getDealDetail(id).enqueue(new BaseHttpCallBack<DealDetailResult>() {
            @Override
            public void onSuccess(Call<ResponseBean<DealDetailResult>> call, DealDetailResult response) {
                dealDetailResult = response;
                showDealData(response);
            }
            // On failure nothing is shown, status stays 4, and the views keep their layout
            // defaults.
            @Override
            public void onFail(Call<ResponseBean<DealDetailResult>> call, Throwable t) {

            }
        });
    }

    private void showDealData(DealDetailResult result) {
        mDealPrice = result.getPrices();
        // The grid adapter gets every image, while the preview list keeps at most the first 9.
        if (result.getAccountImageUrl() != null && result.getAccountImageUrl().size() > 0){
            final List<PickImageBean> pickImageBeanList = new ArrayList<>();
            // 预览最多 9 张
            for (int i = 0; i < result.getAccountImageUrl().size() && i < 9; i++) {
                pickImageBeanList.add(new PickImageBean(result.getAccountImageUrl().get(i)));
            }
            // The first image becomes the payment picture. It stays null when the listing has no
            // images.
            mDealPic = result.getAccountImageUrl().get(0);
            DealDetailAdapter adapter = new DealDetailAdapter(R.layout.item_deal_detail_pic,result.getAccountImageUrl());
            mRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) ->
                    GPreviewBuilder.from(DealDetailActivity.this)
                            .setData(pickImageBeanList)
                            .setCurrentIndex(position)
                            .setSingleFling(true) // 是否在黑屏区域点击返回
                            .setType(GPreviewBuilder.IndicatorType.Number) // 两种 一种Dot
                            .start());
        }
        tvPrice.setText(result.getPrices());
        // Without a server name, the layout's own text stays in place.
        if (!TextUtils.isEmpty(result.getServerName())){
            tvServe.setText(String.format("区服: %s", result.getServerName()));
        }
        // Empty fields are skipped so the layout's placeholder text remains.
        setTextContent(tvRoleName, result.getAccountName());
        setTextContent(tvRoleCreate, result.getCreateTime());
        setTextContent(tvTime, result.getPutTime());
        setTextContent(tvCharge, result.getChargeMoney() + "元");
        setTextContent(infoTitle, result.getTitle());
        setTextContent(infoContent, result.getContent());
        gameId = result.getGameId();
        GlideUtil.with(DealDetailActivity.this).load(result.getGameImageUrl()).placeholder(R.mipmap.default_game_icon).centerCrop().into(gameImage);
        gameName.setText(result.getGameName());
        mGameName = result.getGameName();
        deviceType.setText(result.getOsName());
        payBean.setDevice(result.getOsName());
        payBean.setCreateTime(result.getCreateTime());
        payBean.setRoleName(result.getAccountName());
        payBean.setDesc(result.getTitle());
        payBean.setRecharge(result.getChargeMoney());
        status = result.getStatus();
        // Maps status to what is visible. -2 and 3 show an off-shelf label, -1 and 1 show the
        // modify/off-shelf row, 0 shows a cancel-sale button, 4 shows a buy button, 5 and 6 show a
        // bought or sold label. Any other value adds nothing. Views are only made visible, never
        // hidden again.
        switch (result.getStatus()){
            case -2:
                textViewStatus.setVisibility(View.VISIBLE);
                textViewStatus.setText("已下架");
                break;
            case -1:
            case 1:
                llOffshelf.setVisibility(View.VISIBLE);
                break;
            case 0:
                btnBuy.setVisibility(View.VISIBLE);
                btnBuy.setText("取消出售");
                // Statuses 0 and 4 share btnBuy. onClick tells them apart by status.
                btnBuy.setOnClickListener(this);
                break;
            case 3:
                textViewStatus.setVisibility(View.VISIBLE);
                textViewStatus.setText("游戏已下架");
                break;
            case 4://待售买
                btnBuy.setVisibility(View.VISIBLE);
                btnBuy.setText("购买");
                btnBuy.setOnClickListener(this);
                break;
            case 5://已购买
                textViewStatus.setVisibility(View.VISIBLE);
                textViewStatus.setText("已购买");
                break;
            case 6://已售出
                textViewStatus.setVisibility(View.VISIBLE);
                textViewStatus.setText("已售出");
                break;
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so neither overwrites the view.
     */
    private void setTextContent(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        }
    }

    /** 下架 */
    private void offShelfListenerImpl() {
        // Sends the update for this listing. On success it shows the record list and closes this
        // screen, and on a false result it only shows a toast.
        mApiService.updateDealItem(id, 2)
                .enqueue(new BaseHttpCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean response) {
                        if (response){
                            ToastUtil.toast("下架成功");
                            DealRecordActivity.startSelf(DealDetailActivity.this);
                            finish();
                        }else {
                            ToastUtil.toast("下架失败");
                        }
                    }

                    @Override
                    public void onFail(Call<ResponseBean<Boolean>> call, Throwable t) {
                        ToastUtil.toast(t.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_image_left://返回
                finish();
                break;
            case R.id.tv_game_detail:// 游戏详情
                // gameId is null until the details have loaded.
                ARouter.getInstance()
                        .build("/app/GameDetailActivity")
                        .withString("gid", gameId)
                        .navigation();
                break;
            case R.id.text_modify:// 修改
                // This screen finishes right after starting the edit screen, without waiting for
                // its result.
                ARouter.getInstance()
                        .build("/app/DealSellActivity")
                        .withObject("detailResult",dealDetailResult)
                        .withString("id",id)
                        .navigation();
                finish();
                break;
            case R.id.text_offshelf:// 下架
                offShelfListenerImpl();
                break;
            case R.id.btn_buy:
                // Opens login when the user is not logged in, and nothing else.
                if (!SPUtil.get("is_login", false)){
                    ARouter.getInstance().build("/app/LoginActivity").navigation();
                    break;
                }
                // Only statuses 0 and 4 make this button visible. 4 opens payment, and any other
                // status takes the item off sale.
                if (status == 4){
                    payBean.setId(id);
                    payBean.setImgUrl(mDealPic);
                    payBean.setPrice(mDealPrice);
                    payBean.setTitle(mGameName);
                    ARouter.getInstance()
                            .build("/app/DealPayActivity")
                            .withSerializable("dealPayBean",payBean)
                            .navigation();
                }else {
                    offShelfListenerImpl();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 200 closes this screen, whatever the result code.
        if (requestCode == 200) {
            finish();
        }
    }
}
