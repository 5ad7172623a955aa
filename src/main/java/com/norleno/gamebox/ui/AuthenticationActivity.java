/*
 * Real-name verification form that collects a name and an ID number and submits both to the
 * server. Text watchers copy each field into name and idCard, and changeConfirm enables or
 * disables the confirm button from those two values. If the routed result says the user is already
 * verified, the fields show the stored values, can't take focus, are greyed out, and the confirm
 * button is hidden. A successful submit closes the screen.
 */
package com.norleno.gamebox.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.PkgUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.RealNameResult;

import retrofit2.Call;

@Route(path = "/app/AuthenticationActivity")
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null when the extra was not passed or no SerializationService was found; initView handles
     * null.
     */
    @Autowired(name = "result")
    RealNameResult result;
    private EditText et_name,et_number;
    private LinearLayout llConfirm;
    private TextView tvConfirm;
    /**
     * Set only by the text watchers, so both stay null until the user edits the matching field.
     */
    private String name,idCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // Injection must happen before initView, which reads result.
        ARouter.getInstance().inject(this);
        initView();
        PkgUtil.setToolbar(getWindow(), this);
    }

    private void initView() {
        findViewById(R.id.toolbar_image_left).setOnClickListener(this);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("实名认证");
        llConfirm = findViewById(R.id.ll_authentication_confirm);
        llConfirm.setOnClickListener(this);
        et_name = findViewById(R.id.et_authentication_name);
        et_number = findViewById(R.id.et_authentication_number);
        tvConfirm = findViewById(R.id.tv_authentication_confirm);
        // The text is set before the watchers are attached below, so name and idCard stay null in
        // this already-verified case.
        if (result!=null){
            if (result.isReal()){
                et_name.setText(result.getRealName());
                et_number.setText(result.getIdCard());
                et_name.setFocusable(false);
                et_number.setFocusable(false);
                llConfirm.setVisibility(View.GONE);
                et_name.setTextColor(context.getResources().getColor(R.color.color_AAAAAA));
                et_number.setTextColor(context.getResources().getColor(R.color.color_AAAAAA));
            }
        }

        // After every edit the current text is stored and the button state is recomputed.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                name = s.toString();
                changeConfirm();
            }
        });
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                idCard = s.toString();
                changeConfirm();
            }
        });
    }

    /**
     * Both values must be non-empty. For example, name "A" with an empty idCard gives the grey,
     * disabled button; filling idCard turns it white and clickable.
     */
    private void changeConfirm() {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)){
            tvConfirm.setTextColor(context.getResources().getColor(R.color.color_AAAAAA));
            llConfirm.setBackgroundResource(R.mipmap.btn_disabled);
            llConfirm.setClickable(false);
        }else {
            tvConfirm.setTextColor(Color.WHITE);
            llConfirm.setBackgroundResource(R.mipmap.btn_nor);
            llConfirm.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_image_left:
                finish();
                break;
            case R.id.ll_authentication_confirm:
                // Sends the values last captured by the watchers, not a fresh read of the fields.
                mApiService.verifiedName(name,idCard).enqueue(new BaseHttpCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean response) {
                        if (response){
                            ToastUtil.toast("认证成功");
                            // finish() is BaseActivity's version, so a backTarget route, if one
                            // was passed, opens first.
                            finish();
                        }else {
                            ToastUtil.toast("认证失败");
                        }
                    }

                    @Override
                    public void onFail(Call<ResponseBean<Boolean>> call, Throwable t) {
                        ToastUtil.toast(t.getMessage());
                    }
                });
                break;
        }
    }
}
