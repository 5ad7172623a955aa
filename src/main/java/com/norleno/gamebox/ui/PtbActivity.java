/*
 * Platform-coin top-up screen that shows the user's coin balance, lets them pick a preset amount
 * or type their own, and charges it through WeChat Pay or Alipay. Each tap goes through onClick,
 * which updates the shared fields money, isWeixin and the selected state of ptb_ll_4; the charge
 * button reads those fields to pick a payment branch. Each server call runs in an AsyncTask and
 * hands its result back on the main thread. Alipay's blocking pay call runs on a thread pool and
 * reports back through the handler, which refreshes the balance after a success.
 */
package com.norleno.gamebox.ui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norleno.gamebox.R;
import com.norleno.gamebox.domain.PayResult;
import com.norleno.gamebox.domain.ResultCode;
import com.norleno.gamebox.network.GetDataImpl;
import com.norleno.gamebox.util.DialogUtil;
import com.norleno.gamebox.util.LogUtils;
import com.norleno.gamebox.util.ThreadPoolManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARouter path under which other screens open this activity.
 */
@Route(path = "/app/PtbActivity")
public class PtbActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Value of Message.what that marks an Alipay result posted from payTask's worker to handler.
     */
    private static final int RQF_PAY = 1000;

    private TextView navigation_title;
    private TextView tv_count_content;
    private TextView tv_ptb_content;
    private ImageView imageView;

    /**
     * The six preset buttons work as one radio group: each preset case in onClick sets all six
     * backgrounds and text colours so only one looks selected.
     */
    private Button ptb_button_100;
    private Button ptb_button_300;

    private Button ptb_button_500;
    private Button ptb_button_1000;

    private Button ptb_button_5000;
    private Button ptb_button_10000;

    /**
     * Container for the custom amount; its selected flag, not the text field, decides whether the
     * charge button reads et_money or keeps the last preset money.
     */
    private LinearLayout ptb_ll_4;
    private EditText et_money;

    private Button btn_charge;
    private Button btn_weixin;
    private Button btn_zfb;
    /**
     * Amount in the unit sent to the payment servers. It starts at 100 and is overwritten by each
     * preset tap or by a custom entry at charge time; the coin count shown to the user is
     * money*10.
     */
    private double money = 100;
    private boolean isWeixin=true;   //标记，显示是否点击微信支付
    /**
     * Created lazily on the first successful WeChat order response, with the app id from that
     * response, and reused for later charges.
     */
    private IWXAPI WXapi;
    /**
     * Alipay order number from getOutTradeNo, set on the main thread before the background request
     * reads it.
     */
    private String orderid;
    /**
     * Holds the Alipay order string from the server under the key "PRIVATE"; getNewOrderInfo reads
     * other keys from this same object.
     */
    private JSONObject payDate;

    /**
     * Built at field initialisation with this activity as its context; both payment callbacks
     * dismiss it when a server response arrives.
     */
    DialogUtil dialogUtil = new DialogUtil(this, "正在努力的加载...");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptb);
        // Views must be bound before refreshTTB runs, because its onPostExecute writes into
        // tv_ptb_content.
        initView();
        PkgUtil.setToolbar(getWindow(),this);
        // onResume also calls refreshTTB, so the balance is requested twice when the screen first
        // opens.
        refreshTTB();
    }


    /**
     * Fetches the coin balance off the main thread and shows the server's reply string unchanged
     * in tv_ptb_content. It runs from onCreate and onResume, and from handler after an Alipay
     * payment succeeds.
     */
    private void refreshTTB() {
        new AsyncTask<Void,Void,String>(){
            @Override
            protected String doInBackground(Void... voids) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The request body is a JSON object {"d": <stored id>}; if no id is stored,
                    // the default "" is sent. A JSONException here is only printed, and the call
                    // goes ahead with whatever the object holds.
                    jsonObject.put("d", SPUtil.get("id",""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(PtbActivity.this).getTTB(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
               // Runs on the main thread, so touching the TextView here is allowed.
               tv_ptb_content.setText(s);
            }
        }.execute();
    }

    private void initView() {
        tv_count_content = (TextView) findViewById(R.id.tv_count_content);
        // Shows the stored username, or the login prompt text when none is saved; the same default
        // is sent as the user name in both payment requests.
        tv_count_content.setText((String)SPUtil.get("username", "点击立即登陆"));
        tv_ptb_content = (TextView) findViewById(R.id.tv_ptb_content);
        ptb_button_100 = (Button) findViewById(R.id.ptb_btn_100);
        ptb_button_300 = (Button) findViewById(R.id.ptb_btn_300);
        ptb_button_500 = (Button) findViewById(R.id.ptb_btn_500);
        ptb_button_1000 = (Button) findViewById(R.id.ptb_btn_1000);
        ptb_button_5000 = (Button) findViewById(R.id.ptb_btn_5000);
        ptb_button_10000 = (Button) findViewById(R.id.ptb_btn_10000);
        ptb_button_100.setOnClickListener(this);
        ptb_button_300.setOnClickListener(this);
        ptb_button_500.setOnClickListener(this);
        ptb_button_1000.setOnClickListener(this);
        ptb_button_5000.setOnClickListener(this);
        ptb_button_10000.setOnClickListener(this);

        // The container and the EditText inside it both use this activity as their listener, and
        // onClick handles them the same way, so either tap selects the custom amount.
        ptb_ll_4 = (LinearLayout) findViewById(R.id.ptb_ll_4);
        ptb_ll_4.setOnClickListener(this);
        et_money = (EditText) findViewById(R.id.ptb_et);
        et_money.setOnClickListener(this);
        btn_charge = (Button) findViewById(R.id.ptb_btn_charge);
        btn_charge.setOnClickListener(this);
        btn_weixin=(Button) findViewById(R.id.btn_weixin);
        btn_zfb=(Button) findViewById(R.id.btn_zfb);
        btn_weixin.setOnClickListener(this);
        btn_zfb.setOnClickListener(this);
        navigation_title = (TextView) findViewById(R.id.navigation_title);
        navigation_title.setText("平台币充值");
        imageView = (ImageView) findViewById(R.id.iv_back);
        imageView.setOnClickListener(this);
    }

    /**
     * Single click dispatcher for every view on the screen, keyed by view id. The preset and
     * custom cases only change selection state and money; the charge case starts a payment; the
     * two payment buttons flip isWeixin.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Preset cases all follow one pattern: reset every preset and the custom box to the
            // unselected look, highlight the tapped one, and set money. Then hide the keyboard,
            // clear the custom text and deselect ptb_ll_4 so the charge uses the preset.
            case R.id.ptb_btn_100:
                ptb_button_100.setBackgroundResource(R.drawable.gift_normal_bg);
                ptb_button_300.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_500.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_1000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_5000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_10000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_ll_4.setBackgroundResource(R.drawable.ttw_edit_two_bg);

                ptb_button_100.setTextColor(getResources().getColor(R.color.common_green_title));
                ptb_button_300.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_500.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_1000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_5000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_10000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                // 1000*1.0/100 = 10.0, so this button charges money 10.0, shown as 100.0 coins
                // (money*10).
                money=1000*1.0/100;
                hideKeyboard(et_money);
                // Clearing the text and deselecting the box below keep a stale custom amount from
                // overriding this preset when charge is tapped.
                et_money.setText("");
                et_money.clearFocus();
                et_money.setCursorVisible(false);
                ptb_ll_4.setSelected(false);
                break;
            case R.id.ptb_btn_300:
                ptb_button_100.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_300.setBackgroundResource(R.drawable.gift_normal_bg);
                ptb_button_500.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_1000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_5000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_10000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_ll_4.setBackgroundResource(R.drawable.ttw_edit_two_bg);

                ptb_button_100.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_300.setTextColor(getResources().getColor(R.color.common_green_title));
                ptb_button_500.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_1000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_5000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_10000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                // 3000*1.0/100 = 30.0, i.e. 300 coins.
                money=3000*1.0/100;
                hideKeyboard(et_money);
                et_money.setText("");
                et_money.clearFocus();
                et_money.setCursorVisible(false);
                ptb_ll_4.setSelected(false);
                break;

            case R.id.ptb_btn_500:
                ptb_button_100.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_300.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_500.setBackgroundResource(R.drawable.gift_normal_bg);
                ptb_button_1000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_5000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_10000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_ll_4.setBackgroundResource(R.drawable.ttw_edit_two_bg);

                ptb_button_100.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_300.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_500.setTextColor(getResources().getColor(R.color.common_green_title));
                ptb_button_1000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_5000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_10000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                // 5000*1.0/100 = 50.0, i.e. 500 coins.
                money=5000*1.0/100;
                hideKeyboard(et_money);
                et_money.setText("");
                et_money.clearFocus();
                et_money.setCursorVisible(false);
                ptb_ll_4.setSelected(false);
                break;

            case R.id.ptb_btn_1000:
                ptb_button_100.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_300.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_500.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_1000.setBackgroundResource(R.drawable.gift_normal_bg);
                ptb_button_5000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_10000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_ll_4.setBackgroundResource(R.drawable.ttw_edit_two_bg);

                ptb_button_100.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_300.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_500.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_1000.setTextColor(getResources().getColor(R.color.common_green_title));
                ptb_button_5000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_10000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                // 10000*1.0/100 = 100.0, i.e. 1000 coins.
                money=10000*1.0/100;
                hideKeyboard(et_money);
                et_money.setText("");
                et_money.clearFocus();
                et_money.setCursorVisible(false);
                ptb_ll_4.setSelected(false);
                break;

            case R.id.ptb_btn_5000:
                ptb_button_100.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_300.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_500.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_1000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_5000.setBackgroundResource(R.drawable.gift_normal_bg);
                ptb_button_10000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_ll_4.setBackgroundResource(R.drawable.ttw_edit_two_bg);

                ptb_button_100.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_300.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_500.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_1000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_5000.setTextColor(getResources().getColor(R.color.common_green_title));
                ptb_button_10000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                // 50000*1.0/100 = 500.0, i.e. 5000 coins.
                money=50000*1.0/100;
                hideKeyboard(et_money);
                et_money.setText("");
                et_money.clearFocus();
                et_money.setCursorVisible(false);
                ptb_ll_4.setSelected(false);
                break;

            case R.id.ptb_btn_10000:
                ptb_button_100.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_300.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_500.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_1000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_5000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_10000.setBackgroundResource(R.drawable.gift_normal_bg);
                ptb_ll_4.setBackgroundResource(R.drawable.ttw_edit_two_bg);

                ptb_button_100.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_300.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_500.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_1000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_5000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_10000.setTextColor(getResources().getColor(R.color.common_green_title));
                // 100000*1.0/100 = 1000.0, i.e. 10000 coins.
                money=100000*1.0/100;
                hideKeyboard(et_money);
                et_money.setText("");
                et_money.clearFocus();
                et_money.setCursorVisible(false);
                ptb_ll_4.setSelected(false);
                break;

            // Tapping the edit field switches to custom mode: every preset is drawn unselected and
            // money is left as it was, because the typed amount is only read when charge is
            // tapped.
            case R.id.ptb_et:
                ptb_button_100.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_300.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_500.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_1000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_5000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_10000.setBackgroundResource(R.drawable.ttw_edit_two_bg);

                ptb_button_100.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_300.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_500.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_1000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_5000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_10000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_ll_4.setBackgroundResource(R.drawable.gift_normal_bg);
                // This selected flag is what the charge case checks to decide that et_money holds
                // the amount.
                ptb_ll_4.setSelected(true);
                et_money.setCursorVisible(true);
                break;

            // Same as tapping the field itself, so a tap anywhere on the custom box enters custom
            // mode.
            case R.id.ptb_ll_4:
                ptb_button_100.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_300.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_500.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_1000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_5000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                ptb_button_10000.setBackgroundResource(R.drawable.ttw_edit_two_bg);

                ptb_button_100.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_300.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_500.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_1000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_5000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_button_10000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                ptb_ll_4.setBackgroundResource(R.drawable.gift_normal_bg);
                ptb_ll_4.setSelected(true);
                et_money.setCursorVisible(true);
                break;

            // Charge flow: resolve money (custom text if the custom box is selected, else the last
            // preset), then send a WeChat or Alipay order request depending on isWeixin.
            case R.id.ptb_btn_charge:
                if(ptb_ll_4.isSelected()){
                    // An empty custom field stops the charge with a toast; the break leaves the
                    // switch, so no request is sent.
                    if(TextUtils.isEmpty(et_money.getText().toString())){
                        Toast.makeText(context,"请选择您要充值的金额",Toast.LENGTH_SHORT).show();
                        break;
                    }else{
                        // The typed number is read as a coin count and divided by 10, so typing
                        // 500 gives money 50.0, matching the 500 preset.
                        money=(Double.valueOf(et_money.getText().toString()))/10;
                    }
                }
                // isWeixin starts true, so WeChat Pay is used until the Alipay button is tapped.
                if(isWeixin){
                    new AsyncTask<Void,Void,ResultCode>() {
                        @Override
                        protected ResultCode doInBackground(Void... params) {
                            try {
                                // Sends channel "wx", the amount, the stored username, an empty
                                // string, the agent id and a subject such as "100.0平台币" for money
                                // 10.0 (double concatenation keeps the ".0"). Any exception is
                                // printed and turns into a null result.
                                return GetDataImpl.getInstance(getApplicationContext()).weChatServer("wx",money,(String) SPUtil.get("username", "点击立即登陆"),
                                        "", PkgUtil.getAgentId(context),(money*10)+"平台币");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                        @Override
                        protected void onPostExecute(ResultCode resultCode) {
                            super.onPostExecute(resultCode);
                            // Success is a non-null result whose code is the string "1"; null or
                            // any other code falls to the else branch and shows the server's msg
                            // or a fixed local error text.
                            if (resultCode != null && resultCode.code.equals("1")) {
                                dialogUtil.dismissProgress();
                                LogUtils.e("微信支付服务器返回数据：：：：："+resultCode.data);
                                PayReq  req = new PayReq();
                                try {
                                    // resultCode.data is expected to be a JSON string with the
                                    // WeChat prepay fields. If parsing fails, the exception is
                                    // printed and the request goes on with only the fields read
                                    // before the failure.
                                    JSONObject jsonObject = new JSONObject((String) resultCode.data);
                                    req.appId             = jsonObject.getString("appid");
                                    req.partnerId         = jsonObject.getString("partnerid");
                                    req.prepayId          = jsonObject.getString("prepayid");
                                    req.nonceStr          = jsonObject.getString("noncestr");
                                    req.timeStamp         = jsonObject.getString("timestamp");
                                    req.packageValue      = jsonObject.getString("package");
                                    req.sign              = jsonObject.getString("sign");
                                    req.extData           = "app data"; // optional
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The API object is created only once, with the app id from the
                                // first successful response; later charges reuse it.
                                if(WXapi == null){
                                    WXapi = WXAPIFactory.createWXAPI(PtbActivity.this,req.appId,true);
                                }
                                // Stops here with a toast when the WeChat app is not installed, so
                                // no request is sent.
                                if(!WXapi.isWXAppInstalled()){
                                    Toast.makeText(PtbActivity.this, "请安装微信后在进行授权登录", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The app id is registered before each sendReq call.
                                WXapi.registerApp(req.appId);
                                boolean isSuccess=WXapi.sendReq(req);
                                // sendReq returning false shows a toast and closes this screen.
                                if(!isSuccess){
                                    Toast.makeText(PtbActivity.this, "签名失败!", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }else{
                                String	errorMsg = (resultCode == null || resultCode.msg == null) ? "微信本地服务器错误！" : resultCode.msg;
                                Toast.makeText(PtbActivity.this,errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute();
                }else{
                   // The order number is generated here on the main thread and stored in orderid,
                   // so the background task and getNewOrderInfo read the same value.
                   orderid=getOutTradeNo();
                    new AsyncTask<Void,Void,ResultCode>() {
                        @Override
                        protected ResultCode doInBackground(Void... params) {
                            // Sends channel "zfb", the amount, the stored username, the generated
                            // order number, the stored IMEI (empty if none) and the agent id.
                            return GetDataImpl.getInstance(PtbActivity.this).alipayServer("zfb",money, (String) SPUtil.get("username","点击立即登陆"),
                                    orderid, (String) SPUtil.get("imei",""),PkgUtil.getAgentId( PtbActivity.this.context));
                        }
                        @Override
                        protected void onPostExecute(ResultCode resultCode) {
                            super.onPostExecute(resultCode);
                            // Unlike the WeChat branch, the progress dialog is dismissed for
                            // failures as well as successes.
                            dialogUtil.dismissProgress();
                            if (resultCode != null && resultCode.code.equals("1")) {
                                LogUtils.e("支付宝支付服务器返回数据：：：：："+resultCode.data);
                                try {
                                    // The server's data is wrapped under "PRIVATE" and read back
                                    // as a string, which becomes the order info passed to the
                                    // Alipay SDK.
                                    payDate=new JSONObject();
                                    payDate.put("PRIVATE",resultCode.data);
                                    // A JSONException from the put or get shows a retry toast and
                                    // skips the payment.
                                    payTask(payDate.getString("PRIVATE"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(PtbActivity.this,"服务端异常请稍后重试！",Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                String	errorMsg = (resultCode == null || resultCode.msg == null) ? "支付宝本地服务器错误！" : resultCode.msg;
                                Toast.makeText(PtbActivity.this,errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute();
                }
                break;
            // The two payment buttons form a two-way toggle: each sets isWeixin and swaps the
            // highlighted background and text colour between them.
            case R.id.btn_weixin:
                isWeixin=true;
                btn_weixin.setBackgroundResource(R.drawable.gift_normal_bg);
                btn_zfb.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                btn_weixin.setTextColor(getResources().getColor(R.color.common_green_title));
                btn_zfb.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                break;
            case R.id.btn_zfb:
                isWeixin=false;
                btn_weixin.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                btn_zfb.setBackgroundResource(R.drawable.gift_normal_bg);
                btn_zfb.setTextColor(getResources().getColor(R.color.common_green_title));
                btn_weixin.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                break;
            default:
                break;
        }
    }

    /**
     * Builds an Alipay order number from "yx", the current time in milliseconds and a four-digit
     * random suffix.
     */
    private String getOutTradeNo() {
        String key = "yx" + System.currentTimeMillis();
        Random r = new Random();
        // nextInt(9999) gives 0..9998, %9000 maps that to 0..8999, and adding 1000 gives
        // 1000..9999. For example, 9500 becomes 500 and then 1500, so the number ends "...1500".
        key = key + (1000+r.nextInt(9999)%9000);
        return key;
    }
    /**
     * Runs the Alipay SDK payment for the given order string. payV2 waits for the payment to
     * finish, so it runs on the thread pool, and its result map is handed to handler on the main
     * thread.
     */
    private void payTask(final String payInfo) {
        try {
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PtbActivity.this);
                    // The second argument asks the SDK to show its loading indicator while it
                    // works.
                    Map<String, String> result = alipay.payV2(payInfo, true);

                    // The result map travels as msg.obj tagged with RQF_PAY; handler casts it back
                    // to Map<String, String>.
                    Message msg = new Message();
                    msg.what = RQF_PAY;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            });

        } catch (Exception e) {
            // Only exceptions thrown while adding the task are caught here; anything thrown inside
            // run happens later on a pool thread, outside this try.
            e.printStackTrace();
            Toast.makeText(context,"支付失败"+e,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an Alipay order string of quoted key="value" pairs joined by &, read from payDate and
     * the current orderid and money. Any key missing from payDate is reported by printing the
     * JSONException, and that value is left empty.
     */
    private String getNewOrderInfo() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=").append("\"");
        try {
            sb.append(payDate.getString("DEFAULT_PARTNER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append("\"&out_trade_no=").append("\"");
        sb.append(orderid);
        sb.append("\"&subject=").append("\"");
        // Subject and body are both the coin count as text, e.g. money 30.0 gives "300.0平台币",
        // passed through Uri.decode.
        sb.append(Uri.decode(money*10+"平台币"));
        sb.append("\"&body=").append("\"");
        sb.append(Uri.decode(money*10+"平台币"));
        sb.append("\"&total_fee=").append("\"");
        // total_fee is money itself, not the coin count: 30.0 for the 300-coin preset.
        sb.append(money);
        sb.append("\"&notify_url=").append("\"");
        try {
            // Only the notify URL is URL-encoded (UTF-8); the other values are appended as they
            // are.
            sb.append(URLEncoder.encode(payDate.getString("URL_NOTIFY_URL"), "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fixed parameters: the service name, UTF-8 charset, payment_type 1, and a one-minute
        // timeout ("1m") in it_b_pay after the seller id.
        sb.append("\"&service=\"mobile.securitypay.pay");
        sb.append("\"&_input_charset=\"UTF-8");
        sb.append("\"&payment_type=\"1");
        sb.append("\"&seller_id=\"");
        try {
            sb.append(payDate.getString("DEFAULT_SELLER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append("\"&it_b_pay=\"1m");
        sb.append("\"");
        return new String(sb);
    }

    /**
     * Receives Alipay results from payTask on the main thread, where toasts and the balance
     * refresh have to run.
     */
    private Handler handler =new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case RQF_PAY:
                    // The unchecked cast relies on payTask always putting a Map<String, String>
                    // into msg.obj for RQF_PAY.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" counts as success and triggers a balance refresh; every other
                    // status, including a cancelled payment, shows the same failure toast.
                    if (resultStatus.equals("9000")) {
                        refreshTTB();
                        Toast.makeText(PtbActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PtbActivity.this, "支付失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        };
    };

    /**
     * Returns the sign-type parameter as a quoted key="value" pair in the same format as
     * getNewOrderInfo.
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    //关闭键盘事件
    public void hideKeyboard(View v) {
        // The input method service is looked up through the view's context, and the window token
        // comes from the view passed in.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is sent only when the input method manager reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the balance every time the screen comes back to the foreground, for example
        // after returning from the WeChat app.
        refreshTTB();
    }
}
