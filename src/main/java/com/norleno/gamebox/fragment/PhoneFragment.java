/*
 * Collects an account that is checked as a phone number, a password and a six-character
 * verification code, and registers a new account with them. Text watchers on the three fields
 * restyle the code and register buttons as the fields fill, but both buttons stay clickable, and
 * onClick repeats the checks before sending any request. A successful code request starts a
 * 60-second countdown that locks the code button. A successful registration stores the login
 * through BtBoxUtils, sets a result on the host and closes it. Focus changes on the password field
 * are reported to the ILoginListener.
 */
package com.norleno.gamebox.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.LoginResult;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.login.ILoginListener;
import com.norleno.gamebox.ui.UerAgreementActivity;

import java.util.regex.Pattern;

import retrofit2.Call;

public class PhoneFragment extends BaseFragment implements View.OnClickListener {


    private TextView btn_get_identifycode;
    private TextView tv_agreement;
    private EditText et_username;
    private EditText et_password;
    private Button btn_register;
    private EditText et_yzm;
    private ILoginListener mListener;
    private ImageView ivEye;
    // 中文正则表达式
    private Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");
    /**
     * Starts false, so the first eye tap takes the branch that shows the password.
     */
    private boolean pwdVisiable = false;

    /**
     * The listener is stored only in a field, not in the arguments; a page the system recreates
     * takes its host screen instead. Focus changes of the password field call it.
     */
    public static PhoneFragment getInstance(ILoginListener listener) {
        PhoneFragment fragment = new PhoneFragment();
        fragment.setListener(listener);
        return fragment;
    }

    private void setListener(ILoginListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mListener == null) {
            // Recreated by the system: the host screen is the listener it was given.
            mListener = (ILoginListener) getActivity();
        }
        // context is reset to the host activity here; the toasts, colours and the setResult and
        // finish calls after registration all go through it.
        context = getActivity();
        fragment_view = inflater.inflate(R.layout.fragment_phone, container, false);
        initView();
        return fragment_view;
    }

    private void initView() {
        ivEye = fragment_view.findViewById(R.id.iv_pwdishow);
        ivEye.setOnClickListener(this);
        et_username = fragment_view.findViewById(R.id.et_username);
        et_password = fragment_view.findViewById(R.id.et_pwd);
        et_yzm = fragment_view.findViewById(R.id.et_yzm);
        btn_register = fragment_view.findViewById(R.id.btn_register);
        btn_get_identifycode = fragment_view.findViewById(R.id.btn_get_identifycode);
        btn_register.setOnClickListener(this);
        btn_get_identifycode.setOnClickListener(this);
        tv_agreement = fragment_view.findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);

        initEditText();
    }

    /**
     * Each watcher only changes appearance: all three fields re-run changeLoginButton, and the
     * account field also re-runs changeBtnYzm, because only its text decides the code button's
     * look.
     */
    private void initEditText() {
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeLoginButton();
            }
        });
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeLoginButton();
                changeBtnYzm();
            }
        });

        et_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeLoginButton();
            }
        });
        // mListener must be non-null by now, which onCreateView ensures before initView runs.
        et_password.setOnFocusChangeListener((v, hasFocus) -> mListener.hideChicken(hasFocus));
    }

    /**
     * The code button is bold orange once the account field has any text and plain grey when it is
     * empty; this never changes clickability, which only the countdown in getPhoneCode controls.
     */
    private void changeBtnYzm() {
        TextPaint paint = btn_get_identifycode.getPaint();
        if (!TextUtils.isEmpty(et_username.getText().toString())) {
            paint.setFakeBoldText(true);
            btn_get_identifycode.setTextColor(context.getResources().getColor(R.color.color_FDB71C));
        } else {
            paint.setFakeBoldText(false);
            btn_get_identifycode.setTextColor(context.getResources().getColor(R.color.color_AAAAAA));
        }
    }

    /**
     * The register button gets the disabled look unless all three fields are non-empty, but it
     * still receives taps either way.
     */
    private void changeLoginButton() {

        if (TextUtils.isEmpty(et_password.getText().toString()) ||
                TextUtils.isEmpty(et_username.getText().toString()) ||
                TextUtils.isEmpty(et_yzm.getText().toString())
                ) {
            btn_register.setBackgroundResource(R.mipmap.btn_login_disable);
            btn_register.setTextColor(context.getResources().getColor(R.color.color_AAAAAA));

        } else {
            btn_register.setBackgroundResource(R.mipmap.btn_login);
            btn_register.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) { // 获取验证码
            case R.id.btn_get_identifycode:
                String phone = et_username.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
                } else if (phone.length() < 6 || phone.length() > 18 || pat.matcher(phone).find()) {
                    Toast.makeText(context, "账号只能由6到18位英文或数字组成",  Toast.LENGTH_SHORT).show();
                } else {
                    getPhoneCode(phone);
                }
                break;
            // 注册
            case R.id.btn_register:
                String username = et_username.getText().toString();
                String pwd = et_password.getText().toString();
                String yzm = et_yzm.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(yzm)) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (username.length() < 6 || username.length() > 18 || pat.matcher(username).find()) {
                    Toast.makeText(context, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                } else if (pwd.length() < 6 || pwd.length() > 18 || pat.matcher(pwd).find()){
                    Toast.makeText(context, "密码长度为6位到18位", Toast.LENGTH_SHORT).show();
                } else if (yzm.length() != 6) {
                    Toast.makeText(context, "验证码格式错误", Toast.LENGTH_SHORT).show();
                } else {
                    register(username, pwd, yzm);
                }
                break;
                case R.id.tv_agreement:
                    Intent intent = new Intent(context, UerAgreementActivity.class);
                    startActivity(intent);
                    break;
            case R.id.iv_pwdishow:
                if (pwdVisiable) {
                    //隐藏密码
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEye.setImageResource(R.mipmap.pasword_invisiable);
                    pwdVisiable = false;
                } else {
                    pwdVisiable = true;
                    //显示密码
                    ivEye.setImageResource(R.mipmap.password_visiable);
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // After the transformation method changes, the cursor is moved to the end so
                // typing continues after the last character.
                et_password.setSelection(et_password.getText().length());
                break;
        }
    }

    private void register(String username, String pwd, String yzm) {
        // The same password string fills two arguments, followed by the account and the code. On
        // failure, the throwable's message is toasted and the form stays open for another try.
        mApiService.register(0, "", pwd, pwd, username, yzm).enqueue(new BaseHttpCallBack<LoginResult>() {
            @Override
            public void onSuccess(Call<ResponseBean<LoginResult>> call, LoginResult result) {
                BtBoxUtils.login(result);
                Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                // LoginActivity.finish then replaces 200 with RESULT_OK for the caller.
                // BtBoxUtils.login runs first, so its handling is done before the screen closes.
                context.setResult(200);
                context.finish();
            }

            @Override
            public void onFail(Call<ResponseBean<LoginResult>> call, Throwable throwable) {
                ToastUtil.toast(throwable.getMessage());
            }
        });
    }

    /**
     * 发送验证码
     * @param phone 手机号
     */
    private void getPhoneCode(String phone) {
        // Only a successful response starts the countdown, so after a failed request the button
        // stays usable for an immediate retry.
        mApiService.getVCode(phone, 14).enqueue(new BaseHttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean aBoolean) {
                // Counts 60 seconds in 1-second ticks. Each tick shows the whole seconds left (for
                // example, 59000 ms gives "59S") and sets the button grey, plain and unclickable
                // again, which overrides any restyling changeBtnYzm did in between.
                new CountDownTimer(60000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        btn_get_identifycode.setText(String.format("%dS", millisUntilFinished / 1000));
                        btn_get_identifycode.getPaint().setFakeBoldText(false);
                        btn_get_identifycode.setTextColor(context.getResources().getColor(R.color.color_AAAAAA));
                        btn_get_identifycode.setClickable(false);
                    }

                    @Override
                    public void onFinish() {
                        // Makes the button clickable again and restores the orange label, whatever
                        // the account field now holds.
                        btn_get_identifycode.setClickable(true);
                        btn_get_identifycode.setText("获取验证码");
                        btn_get_identifycode.setTextColor(context.getResources().getColor(R.color.color_FDB71C));

                    }
                }.start();
                Toast.makeText(context, "验证码已经发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Call<ResponseBean<Boolean>> call, Throwable throwable) {
                ToastUtil.toast(throwable.getMessage());
            }
        });
    }
}
