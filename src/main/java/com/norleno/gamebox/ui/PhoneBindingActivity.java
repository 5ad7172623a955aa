/*
 * Serves both binding and unbinding a phone number, the mode being decided once in onCreate from
 * the phoneNum extra and kept in isBind. Requesting a code goes through NetWork with a callback
 * that shows the server message and starts CountDownTimerUtils on the code button when field A is
 * "1". Submitting runs the GetDataImpl call on an AsyncTask and closes the screen when A is "1";
 * in every reply the message B is shown as a toast.
 */
package com.norleno.gamebox.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.domain.ABCResult;
import com.norleno.gamebox.domain.YzmResult;
import com.norleno.gamebox.network.GetDataImpl;
import com.norleno.gamebox.network.NetWork;
import com.norleno.gamebox.network.OkHttpClientManager;
import com.norleno.gamebox.util.CountDownTimerUtils;

import okhttp3.Request;

/**
 * 绑定手机号；已绑定时（phoneNum 不为空）凭发到该手机的验证码解除绑定
 */
@Route(path = "/app/PhoneBindingActivity")
public class PhoneBindingActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etCode;
    private TextView tvCode;
    /**
     * Set once in onCreate; both the code request and the submit branch on it.
     */
    private boolean isBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding);
        PkgUtil.setToolbar(getWindow(), this);
        String phoneNum = getIntent().getStringExtra("phoneNum");
        // TextUtils.isEmpty treats null and "" alike, so a missing extra means bind mode.
        isBind = !TextUtils.isEmpty(phoneNum);
        etPhone = findViewById(R.id.et_bind_phone);
        etCode = findViewById(R.id.et_bind_code);
        tvCode = findViewById(R.id.tv_bind_code);
        TextView tvSubmit = findViewById(R.id.tv_bind_submit);
        ((TextView) findViewById(R.id.toolbar_title)).setText(isBind ? "解绑手机" : "绑定手机");
        if (isBind) {
            // In unbind mode the bound number is shown and the field locked, so the submit check
            // on phone passes with that number.
            etPhone.setText(phoneNum);
            etPhone.setEnabled(false);
            tvSubmit.setText("解除绑定");
        }
        tvCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        findViewById(R.id.toolbar_image_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including back, because both the code and submit branches need it.
        String phone = etPhone.getText().toString();
        switch (v.getId()) {
            case R.id.toolbar_image_left:
                finish();
                break;
            case R.id.tv_bind_code:
                // One callback serves both code requests below, so bind and unbind replies are
                // handled the same way.
                OkHttpClientManager.ResultCallback<YzmResult> callback = new OkHttpClientManager.ResultCallback<YzmResult>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context, "验证码发送失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(YzmResult response) {
                        Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                        // The countdown starts only when A is "1", so a refused send leaves the
                        // button usable for another try.
                        if ("1".equals(response.getA())) {
                            new CountDownTimerUtils(context, tvCode, 60000, 1000).start();
                        }
                    }
                };
                // Only the bind branch checks that a number was typed; the unbind request passes
                // no number at all.
                if (isBind) {
                    NetWork.getInstance().requestYzmbindUrl("1", callback);
                } else if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // Both requests pass "1" as their last string argument.
                    NetWork.getInstance().requestYzmUrl(phone, "1", callback);
                }
                break;
            case R.id.tv_bind_submit:
                String code = etCode.getText().toString();
                // In unbind mode this check cannot fail, since the field was filled in onCreate.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    submit(phone, code);
                }
                break;
        }
    }

    /**
     * The blocking GetDataImpl call runs in doInBackground off the main thread; onPostExecute then
     * runs on the main thread, where the toast and finish are allowed.
     */
    private void submit(String phone, String code) {
        new AsyncTask<Void, Void, ABCResult>() {
            @Override
            protected ABCResult doInBackground(Void... voids) {
                GetDataImpl impl = GetDataImpl.getInstance(context);
                // Unbinding sends only the code; binding also sends the stored user id, which
                // falls back to "" when none is saved, and the typed phone.
                return isBind ? impl.getcancelBindingUrl(code) : impl.getBindingUrl(SPUtil.get("id", ""), phone, code);
            }

            @Override
            protected void onPostExecute(ABCResult result) {
                Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
                // On any other A the screen stays open so the user can correct the code and submit
                // again.
                if ("1".equals(result.getA())) {
                    finish();
                }
            }
        }.execute();
    }
}
