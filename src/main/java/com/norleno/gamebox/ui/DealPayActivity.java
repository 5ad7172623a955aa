/*
 * Shows a deal listing passed in through the intent and pays for it by WeChat or Alipay. ARouter
 * injection fills dealPayBean in onCreate, after which intiViews copies its fields into the layout
 * and wires the clicks. Tapping pay sends the chosen method, price and id to mApiService. The
 * reply either drives the WeChat SDK directly or goes to an Alipay PayTask on a pool thread, whose
 * result comes back to the main thread through handler. payWay is the state that the two method
 * rows set and the pay callback reads.
 */
package com.norleno.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.google.gson.internal.LinkedTreeMap;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norleno.gamebox.R;
import com.norleno.gamebox.domain.DealPayBean;
import com.norleno.gamebox.domain.PayResult;
import com.norleno.gamebox.fragment.DialogDealBuyNotice;
import com.norleno.gamebox.util.ThreadPoolManager;

import java.util.Map;

import retrofit2.Call;

@Route(path = "/app/DealPayActivity")
public class DealPayActivity extends BaseActivity implements View.OnClickListener{
    private static final int RQF_PAY = 1000;//支付宝支付结果的消息码
    private static final String PAYWAY_WX = "wx";
    private static final String PAYWAY_ZFB = "zfb";
    /**
     * Package-visible so the ARouter injector can assign it; intiViews and the pay click both read
     * it, so it must be set before either runs.
     */
    DealPayBean dealPayBean;

    /**
     * Built while the activity is constructed on the main thread, so it uses that thread's looper
     * and handleMessage can show toasts; the Alipay worker posts its result here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY:  //支付宝支付回调
                    // msg.obj is the map returned by PayTask.payV2; only the result status "9000"
                    // shows success, and every other status shows failure.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    if (payResult.getResultStatus().equals("9000")) {
                        Toast.makeText(context, "支付成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "支付失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    /**
     * Defaults to WeChat; tapping rl_wechat or rl_zfb switches it and swaps the orange and grey
     * check dots, but nothing is sent until btn_pay is tapped.
     */
    private String payWay = PAYWAY_WX;
    private ImageView imageZfbCheck;
    private ImageView imageWXCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_pay);
        ImmersionBar.with(this).
                fullScreen(true)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .navigationBarEnable(false).init();
        // Must run before intiViews, which dereferences dealPayBean; a launch without the extra
        // would fail there.
        ARouter.getInstance().inject(this);
        intiViews();
        // The purchase notice dialog opens every time onCreate runs, re-creation included.
        DialogDealBuyNotice.showDialog(getSupportFragmentManager());
    }

    private void intiViews() {
        ImageView toobarBack = findViewById(R.id.toolbar_image_left);
        toobarBack.setOnClickListener(this);
        ImageView iv = findViewById(R.id.iv_dealRecord_game);
        GlideUtil.with(this)
                .load(dealPayBean.getImgUrl())
                .placeholder(R.mipmap.default_ad_banner)
                .into(iv);
        TextView tvTitle =findViewById(R.id.text_deal_title);
        tvTitle.setText(dealPayBean.getDesc());
        tvTitle = findViewById(R.id.text_deal_game_name);
        tvTitle.setText(dealPayBean.getTitle());
        tvTitle = findViewById(R.id.tv_dealRecord_price);
        // The header price carries a yen prefix, so price "30" shows as "¥ 30", while tv_pay_money
        // below shows the raw value.
        tvTitle.setText(String.format("¥ %s", dealPayBean.getPrice()));
        tvTitle = findViewById(R.id.tv_role_name);
        tvTitle.setText(dealPayBean.getRoleName());
        tvTitle = findViewById(R.id.tv_role_time);
        tvTitle.setText(dealPayBean.getCreateTime());
        tvTitle = findViewById(R.id.tv_device);
        tvTitle.setText(dealPayBean.getDevice());
        tvTitle = findViewById(R.id.tv_pay_money);
        tvTitle.setText(dealPayBean.getPrice());
        tvTitle = findViewById(R.id.tv_role_money);
        // Recharge is concatenated with the yuan sign, so a value of 100 shows as "100元".
        tvTitle.setText(dealPayBean.getRecharge() +"元");
        imageZfbCheck = findViewById(R.id.image_zfb_check);
        imageWXCheck = findViewById(R.id.image_wx_check);
        RelativeLayout rl = findViewById(R.id.rl_zfb);
        rl.setOnClickListener(this);
        rl = findViewById(R.id.rl_wechat);
        rl.setOnClickListener(this);
        Button btnPay = findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // Asks the server to create an order for the selected method, the listing price
                // and the listing id; the reply's result is read as a map for WeChat and as a
                // string for Alipay.
                mApiService.payForAccout(payWay, dealPayBean.getPrice(), dealPayBean.getId())
                        .enqueue(new BaseHttpCallBack<com.norleno.gamebox.result.PayResult>() {
                            @Override
                            public void onSuccess(Call<ResponseBean<com.norleno.gamebox.result.PayResult>> call,
                                                  com.norleno.gamebox.result.PayResult payResult) {
                                if (payWay.equals(PAYWAY_WX)) {
                                    // Gson turns the untyped result object into a LinkedTreeMap,
                                    // so each WeChat signing field is read from it by key.
                                    LinkedTreeMap<String, String> map = (LinkedTreeMap<String, String>) payResult.getResult();
                                    IWXAPI api = WXAPIFactory.createWXAPI(context, map.get("appid"), true);
                                    // Without WeChat installed the flow stops with a toast and the
                                    // page stays open.
                                    if (!api.isWXAppInstalled()) {
                                        Toast.makeText(context, "请安装微信后在进行授权登录", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The app id from the server is registered before the request
                                    // is sent, and the same id goes into request.appId.
                                    api.registerApp(map.get("appid"));
                                    PayReq request = new PayReq();
                                    request.appId = map.get("appid");
                                    request.partnerId = map.get("partnerid");
                                    request.prepayId = map.get("prepayid");
                                    request.nonceStr = map.get("noncestr");
                                    request.timeStamp = map.get("timestamp");
                                    request.packageValue = map.get("package");
                                    request.sign = map.get("sign");
                                    request.extData = "app data"; // optional
                                    boolean result = api.sendReq(request);

                                    // A false return shows a signing failure and closes the page;
                                    // on true the payment continues inside WeChat and nothing more
                                    // happens here.
                                    if (!result) {
                                        Toast.makeText(context, "签名失败!", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } else {
                                    //支付宝支付
                                    final Runnable payRunnable = () ->{
                                        // payV2 blocks until the Alipay flow ends, so this runs on
                                        // a pool thread and posts the result map to handler as
                                        // RQF_PAY.
                                        PayTask alipay = new PayTask(DealPayActivity.this);
                                        Map<String, String> result = alipay.payV2((String) payResult.getResult(), true);
                                        Message msg = new Message();
                                        msg.what = RQF_PAY;
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    };
                                    ThreadPoolManager.getInstance().addTask(payRunnable);

                                }
                            }

                            @Override
                            public void onFail(Call<ResponseBean<com.norleno.gamebox.result.PayResult>> call, Throwable t) {
                                // Network or server failures only show the throwable's message;
                                // the page stays open for another try.
                                ToastUtil.toast(t.getMessage());
                            }
                        });
                break;
            case R.id.toolbar_image_left:
                finish();
                break;
            case R.id.rl_wechat:
                payWay = PAYWAY_WX;
                imageZfbCheck.setImageResource(R.drawable.point_grey);
                imageWXCheck.setImageResource(R.drawable.point_orange);
                break;
            case R.id.rl_zfb:
                payWay = PAYWAY_ZFB;
                imageZfbCheck.setImageResource(R.drawable.point_orange);
                imageWXCheck.setImageResource(R.drawable.point_grey);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 200 closes this page; results for other codes are ignored.
        if (requestCode == 200) {
            finish();
        }

    }
}
