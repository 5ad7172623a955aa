/*
 * Receives the WeChat SDK's result for a payment, shows a short toast describing it and closes.
 * onCreate and onNewIntent both hand the intent to the SDK, which calls back onReq or onResp.
 * Requests are ignored, and only responses whose type is 5 are acted on, setting result code 600
 * before finishing.
 */
package com.norleno.gamebox.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXPayEntryActivity.class.getSimpleName();
    private IWXAPI api;
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest callback delivered to this existing instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null && resp.getType() == 5) {
            String result = "支付失败!";
            // An errCode of 0 reports success and -2 reports cancellation; -1 or any other code
            // keeps the default failure message.
            switch (resp.errCode) {
                case -1:
                    break;
                case -2:
                    result = "您取消了支付!";
                    break;
                case 0:
                    result = "支付成功!";
                    break;
            }
            Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            setResult(600);
            finish();
        }
    }
}
