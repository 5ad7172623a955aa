/*
 * Password change form with fields for the old password, the new one and a repeat. Watchers copy
 * each field into oldPwd, newPwd and againPwd, and changeButton enables submit only when all three
 * are non-empty. submitNewPwd checks its rules in order and stops at the first failure with a
 * toast. If all pass, changePwd sends the request and stores the token the server returns.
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
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.LoginResult;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.R;

import java.util.regex.Pattern;

import retrofit2.Call;

@Route(path = "/app/ChangePwdActivity")
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText etOld,etNew,etAgain;
    private TextView tvSubmit;
    private LinearLayout llBtn;
    private String oldPwd,newPwd,againPwd;
    /**
     * Matches any single character in the CJK unified ideograph range U+4E00 to U+9FA5; find()
     * catches one anywhere in the string.
     */
    private Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        etOld = findViewById(R.id.et_changePwd_old);
        etNew = findViewById(R.id.et_changePwd_new);
        etAgain = findViewById(R.id.et_changePwd_again);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("修改密码");
        tvSubmit = findViewById(R.id.tv_submit_pwd);
        llBtn = findViewById(R.id.ll_submit_pwd);
        llBtn.setOnClickListener(this);
        findViewById(R.id.toolbar_image_left).setOnClickListener(this);
        initEditText();
    }

    private void initEditText() {
        etOld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                oldPwd = s.toString();
                changeButton();
            }
        });
        etNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newPwd = s.toString();
                changeButton();
            }
        });
        etAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                againPwd = s.toString();
                changeButton();
            }
        });
    }

    /**
     * Any empty field disables the button; for example, filling only the old and new fields keeps
     * it grey.
     */
    private void changeButton() {
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(againPwd)){
            tvSubmit.setTextColor(context.getResources().getColor(R.color.color_AAAAAA));
            llBtn.setClickable(false);
            llBtn.setBackgroundResource(R.mipmap.btn_disabled);
        }else {
            tvSubmit.setTextColor(Color.WHITE);
            llBtn.setClickable(true);
            llBtn.setBackgroundResource(R.mipmap.btn_nor);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_image_left:
                finish();
                break;
            case R.id.ll_submit_pwd:
                submitNewPwd();
                break;
        }
    }

    private void submitNewPwd() {
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.toast("请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.toast("请输入新密码");
            return;
        }
        // The length limits are inclusive: 5 characters is rejected, while 6 and 18 pass. A
        // Chinese character gets the same length message.
        if (oldPwd.length() <6 || oldPwd.length() > 18){
            ToastUtil.toast("密码长度为6到18位");
            return;
        }
        if (pat.matcher(oldPwd).find()){
            ToastUtil.toast("密码长度为6到18位");
            return;
        }
        if (newPwd.length() < 6 || newPwd.length() > 18){
            ToastUtil.toast("密码长度为6到18位");
            return;
        }
        if (pat.matcher(newPwd).find()){
            ToastUtil.toast("密码长度为6到18位");
            return;
        }
        // A repeat that was never typed leaves againPwd null, so equals returns false and this
        // message shows.
        if (!newPwd.equals(againPwd)){
            ToastUtil.toast("两次输入密码不一样");
            return;
        }
        // The arguments follow changePwd's (new, old) order; updatePwd then receives the old
        // password first.
        changePwd(newPwd,oldPwd);
    }

    private void changePwd(String newPwd, String oldPwd) {
        mApiService.updatePwd(oldPwd,newPwd,1).enqueue(new BaseHttpCallBack<LoginResult>() {
            @Override
            public void onSuccess(Call<ResponseBean<LoginResult>> call, LoginResult response) {
                ToastUtil.toast("修改成功");

                // The stored "token" is replaced with the one returned, and the screen stays open.
                SPUtil.put("token",response.getToken());
            }

            @Override
            public void onFail(Call<ResponseBean<LoginResult>> call, Throwable t) {
                ToastUtil.toast(t.getMessage());
            }
        });
    }
}
