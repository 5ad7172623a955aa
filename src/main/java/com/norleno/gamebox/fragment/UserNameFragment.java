/*
 * Runs a sign-up form: the user types a username and password, the submit button changes look as
 * both fields fill, and a tap validates the input and sends a registration request. On success the
 * returned login data is handed to BtBoxUtils.login, and the host screen gets result code 200 and
 * is closed. On failure the error message is shown as a toast. The page also toggles password
 * visibility, opens the user agreement screen, and tells its ILoginListener whenever the password
 * field gains or loses focus. The listener has to be in place before the view is built, either
 * through getInstance or from the host screen.
 */
package com.norleno.gamebox.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

public class UserNameFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_username;
    private EditText et_password;
    private Button btn_register;
    private ImageView ivEye;
    private TextView tv_ageement;
    /**
     * Tracks whether the password is shown in plain text; it starts hidden and flips on each eye
     * tap.
     */
    private boolean pwdVisiable = false;
    /**
     * Receives password focus changes; it is used from initEditText onward, so it must be non-null
     * by the end of the check in onCreateView.
     */
    private ILoginListener mListener;

    /**
     * The listener is stored in a field, not in the arguments; a page the system recreates takes
     * its host screen instead.
     */
    public static UserNameFragment getInstance(ILoginListener loginListener) {
        UserNameFragment fragment = new UserNameFragment();
        fragment.setListener(loginListener);
        return fragment;
    }

    private void setListener(ILoginListener loginListener) {
        mListener = loginListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mListener == null) {
            // Recreated by the system: the host screen is the listener it was given.
            mListener = (ILoginListener) getActivity();
        }
        fragment_view = inflater.inflate(R.layout.fragment_user_name, container, false);
        // context is assigned before initView because the click handlers and toasts rely on it.
        context = getActivity();
        initView();
        return fragment_view;
    }


    private void initView() {
        ivEye = fragment_view.findViewById(R.id.iv_pwdishow);
        ivEye.setOnClickListener(this);
        btn_register = fragment_view.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        et_username = fragment_view.findViewById(R.id.et_username);
        et_password = fragment_view.findViewById(R.id.et_pwd);
        tv_ageement = fragment_view.findViewById(R.id.tv_agreement);
        tv_ageement.setOnClickListener(this);
        // Drops an insertion that is exactly one space or one newline by returning empty text.
        // Returning null keeps the input, so pasted text that merely contains spaces still gets
        // through.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (source.equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        };
        // setFilters replaces any filters the layout set on this field, leaving this one as its
        // only filter.
        et_username.setFilters(new InputFilter[]{filter});
        initEditText();
    }

    /**
     * Hold the values read on the last submit tap; they are not updated while typing.
     */
    private String username;
    private String password;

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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeLoginButton();
            }
        });
        // Passes the focus state straight on: true while the password field is focused, false once
        // it loses focus.
        et_password.setOnFocusChangeListener((v, hasFocus) -> mListener.hideChicken(hasFocus));
    }

    /**
     * Changes only the button's look when both fields are non-empty. The button stays clickable
     * either way, so onClick repeats the empty checks.
     */
    private void changeLoginButton() {
        if (!TextUtils.isEmpty(et_password.getText().toString()) && !TextUtils.isEmpty(et_username.getText().toString())) {
            btn_register.setBackgroundResource(R.mipmap.btn_login);
            btn_register.setTextColor(Color.WHITE);
        } else {
            btn_register.setBackgroundResource(R.mipmap.btn_login_disable);
            btn_register.setTextColor(getResources().getColor(R.color.color_AAAAAA));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                username = et_username.getText().toString();
                password = et_password.getText().toString();
                // Matches any character in the range U+4E00 to U+9FA5, a common range of Chinese
                // characters.
                Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
                // Checks run in order and only the first failure is shown. For example, username
                // abc12 (5 characters) fails the length check before the password is looked at.
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (username.length() < 6 || username.length() > 18 || pattern.matcher(username).find())
                    Toast.makeText(context, "账号只能由6到18位英文或数字组成", Toast.LENGTH_SHORT).show();
                else if (password.length() < 6 || password.length() > 18 || pattern.matcher(password).find()) {
                    Toast.makeText(context, "密码长度为6位到18位", Toast.LENGTH_SHORT).show();
                } else {
                    // The password is passed twice, once in each of two password positions.
                    mApiService.register(1,username,password,password,"","")
                            .enqueue(new BaseHttpCallBack<LoginResult>() {
                                @Override
                                public void onSuccess(Call<ResponseBean<LoginResult>> call, LoginResult body) {
                                    BtBoxUtils.login(body);
                                    Toast.makeText(context,"注册成功",Toast.LENGTH_SHORT).show();
                                    // setResult and finish act on the host screen, so a successful
                                    // registration closes the whole page, not just this fragment.
                                    context.setResult(200);
                                    context.finish();
                                }

                                @Override
                                public void onFail(Call<ResponseBean<LoginResult>> call, Throwable throwable) {
                                    ToastUtil.toast(throwable.getMessage());
                                }
                            });
                }
                break;
            case R.id.iv_pwdishow:
                if (pwdVisiable) {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEye.setImageResource(R.mipmap.pasword_invisiable);
                    pwdVisiable = false;
                } else {
                    pwdVisiable = true;
                    ivEye.setImageResource(R.mipmap.password_visiable);
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                // Moves the cursor back to the end of the text after the transformation change.
                et_password.setSelection(et_password.getText().length());
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(context, UerAgreementActivity.class);
                startActivity(intent);
                break;
        }
    }
}
