/*
 * Handles the WeChat SDK callback for a login request. When authorization succeeds, it exchanges
 * the returned code for an access token and then fetches the user's profile, saving the openid,
 * nickname, avatar URL and login type through SPUtil. Each network step runs on its own Thread and
 * passes the raw response body back through a Handler, whose handleMessage parses it and starts
 * the next step. The two request URLs are kept in static fields, built by filling placeholders in
 * HttpUrl templates with URL-encoded values. A denial, a cancellation or any other result shows a
 * toast and closes the activity.
 */
package com.norleno.gamebox.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cn.privemex.utils.SPUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norleno.gamebox.R;
import com.norleno.gamebox.domain.WeChatUserInfo;
import com.norleno.gamebox.domain.WeiXinInfo;
import com.norleno.gamebox.network.HttpUrl;
import com.norleno.gamebox.network.NetworkManage;
import com.norleno.gamebox.util.LogUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();
    private IWXAPI api;
    private LinearLayout ll_back;

    private static String codeRequest;                                      // 用code换取access_token和openid的请求URL
    private JSONObject wxJson;                                 // Json对象
    private Handler handlerWX;                                        // Handler
    private Handler handlerWeChatUserInfo;
    private Thread thread;                                  // Thread
    private Thread threadUserInfo = null;

    private static String userRequest;                                     // 获取用户信息的请求URL
    private Context mContext = this;

    /**
     * Replaces the APPID, SECRET and CODE placeholders with URL-encoded values and also stores the
     * result in the static codeRequest, which WXGetAccessToken later reads on the worker thread.
     */
    public static String getCodeRequest(String code) {
        codeRequest = HttpUrl.GET_CODE_REQUEST.replace("APPID",
                urlEnodeUTF8("YOUR_WX_APP_ID"));
        codeRequest = codeRequest.replace("SECRET",
                urlEnodeUTF8("YOUR_WX_APP_SECRET"));
        codeRequest = codeRequest.replace("CODE", urlEnodeUTF8(code));
        return codeRequest;
    }

    /**
     * Fills ACCESS_TOKEN and OPENID in the same way, but unlike getCodeRequest it leaves the
     * static userRequest field untouched; the caller assigns it.
     */
    public static String getUserInfo(String accessToken, String openId) {
        String url = HttpUrl.GET_USER_INFO.replace("ACCESS_TOKEN", urlEnodeUTF8(accessToken));
        url = url.replace("OPENID", urlEnodeUTF8(openId));
        return url;
    }

    /**
     * 以utf-8编码格式对字符串进行编码
     *
     * @param input 字符串
     * @return 返回utf-8编码后的字符串
     */
    public static String urlEnodeUTF8(String input) {
        // Starts from the raw input so that if encoding throws, the unencoded string is returned;
        // for example, "a b&c" encodes to "a+b%26c".
        String result = input;
        try {
            result = URLEncoder.encode(input, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);

        // The third argument turns off the SDK's signature check for this API instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        // The SDK reads the launching intent and calls back onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_back.performClick();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this callback rather than
        // the one that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not processed; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null) {
            // Only ERR_OK continues the login, and it casts the response to SendAuth.Resp, so this
            // path expects the result of an auth request.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    showToast("发送被拒绝");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    String code = ((SendAuth.Resp) resp).code;
                    LogUtils.e("第三方登录获取code=" + code);
                    codeRequest = getCodeRequest(code);
                    // The token request runs off the main thread because it does blocking HTTP;
                    // handlerWeChat sets up the Handler that receives its reply.
                    thread = new Thread(downloadRun);
                    thread.start();
                    handlerWeChat();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showToast("发送取消");
                    break;
                default:
                    showToast("发送返回");
                    break;
            }
        }
    }

    public Runnable downloadRun = new Runnable() {
        public void run() {
            WXGetAccessToken();
        }
    };

    /**
     * 获取access_token和openid。
     * 发起一个http请求，得到返回值
     */
    private void WXGetAccessToken() {
        // The raw body travels in a Bundle under the key "token". If the request throws, the
        // exception is only printed and no message is sent, so the login goes no further.
        String token = "";
        try {
            token = NetworkManage.getInstance().doGetHttpResponse(codeRequest);
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            message.setData(bundle);
            handlerWX.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // handlerWeChat
    private void handlerWeChat() {
        // A Handler built without a Looper binds to the calling thread, here the thread that ran
        // onResp, so handleMessage runs there.
        handlerWX = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 得到Bundle对象，并将微信access_token的json解析
                Bundle bundle = msg.getData();
                String token = bundle.getString("token");
                try {
                    // A body that is not JSON stops the flow before anything is saved.
                    wxJson = new JSONObject(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                WeiXinInfo weixininfo = new WeiXinInfo();
                // All six reads share one try, so a missing key stops the reads at that point. For
                // example, a body without unionid still keeps access_token, openid and the fields
                // read before it.
                try {
                    weixininfo.access_token = wxJson
                            .getString("access_token");
                    weixininfo.openid = wxJson.getString("openid");
                    weixininfo.expires_in = wxJson.getInt("expires_in");
                    weixininfo.refresh_token = wxJson
                            .getString("refresh_token");
                    weixininfo.scope = wxJson.getString("scope");
                    weixininfo.unionid = wxJson.getString("unionid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (weixininfo.access_token == null || weixininfo.openid == null)   // 返回错误时没有access_token和openid
                    return;
                LogUtils.e("weixininfo=" + weixininfo.toString());
                // The openid is stored as soon as the token step succeeds, before and regardless
                // of the profile request.
                SPUtil.put("openid", weixininfo.openid);
                LogUtils.e("微信第三方登录openID=" + weixininfo.openid);
                // 获取用户信息的URL
                userRequest = getUserInfo(weixininfo.access_token,
                        weixininfo.openid);
                WXGetUserInfo(userRequest);
            }
        };
    }

    /**
     * The parameter shadows the static field; the worker thread reads the field, which
     * handleMessage set just before this call.
     */
    private void WXGetUserInfo(String userRequest) {
        // The handler is assigned before the thread starts, so the worker always has a target to
        // send its reply to.
        handlerUserInfo();
        threadUserInfo = new Thread(downloadWeChatUserInfo);
        threadUserInfo.start();
        return;
    }

    // Runnable 类
    public Runnable downloadWeChatUserInfo = new Runnable() {
        @Override
        public void run() {
            getUserWeChatData();
        }
    };

    // handlerUserInfo
    private void handlerUserInfo() {
        handlerWeChatUserInfo = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // 得到Bundle对象，并将微信用户信息的json解析
                Bundle bundle = msg.getData();
                String user = bundle.getString("user");
                // Gson returns null for a null or empty body, which the check below catches.
                WeChatUserInfo wecharInfo = new Gson().fromJson(user, WeChatUserInfo.class);
                if (wecharInfo == null)               // 返回内容为空时无法解析出用户信息
                    return;
                LogUtils.e("微信第三方登录nickname=" + wecharInfo.nickname);
                SPUtil.put("username", wecharInfo.nickname);
                SPUtil.put("headimgurl", wecharInfo.headimgurl);
                SPUtil.put("loginType", "weixin");
                // The activity closes only after the nickname, avatar URL and login type have all
                // been stored.
                WXEntryActivity.this.finish();
            }
        };
    }

    private void getUserWeChatData() {
        String user;
        try {
            // Reads the static userRequest. A failed request is printed and sends no message, so
            // no profile data is stored.
            user = NetworkManage.getInstance().doGetHttpResponse(userRequest);
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("user", user);
            message.setData(bundle);
            handlerWeChatUserInfo.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Every caller of this method is a non-success login result, so each one also ends the
        // activity.
        finish();
    }

}
