/*
 * Login page with three routes: account and password through mApiService, a WeChat auth request,
 * and links that ask the host to show the register (1) or forget-password (2) page. A successful
 * account login passes the LoginResult to BtBoxUtils.login, shows a toast and finishes the host
 * activity held in context. The WeChat branch only sends the SendAuth request, and nothing in this
 * class handles WeChat's reply. The eye icon flips pwdVisiable and swaps the password field's
 * transformation and icon together. The host listener comes from the constructor or, after
 * recreation, from the activity.
 */
package com.norleno.gamebox.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.LoginResult;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.BaseFragment;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import retrofit2.Call;

/**
 * 账号密码登录，微信登录
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private ILoginListener mListener;
    private EditText et_username;
    private EditText et_password;
    private ImageView ivEye;
    /**
     * Flipped by each eye tap; true means the password is shown as typed.
     */
    private boolean pwdVisiable = false;

    /** For the system, when it recreates the page; the listener then comes from the host in onCreateView. */
    public LoginFragment() {
    }

    public LoginFragment(ILoginListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mListener == null) {
            // Recreated by the system: the host screen is the listener it was given.
            mListener = (ILoginListener) getActivity();
        }
        fragment_view = inflater.inflate(R.layout.fragment_login, container, false);
        et_username = fragment_view.findViewById(R.id.et_username);
        et_password = fragment_view.findViewById(R.id.et_pwd);
        ivEye = fragment_view.findViewById(R.id.iv_pwdishow);
        ivEye.setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_login).setOnClickListener(this);
        fragment_view.findViewById(R.id.tv_register).setOnClickListener(this);
        fragment_view.findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        fragment_view.findViewById(R.id.tv_wx_login).setOnClickListener(this);
        et_password.setOnFocusChangeListener((v, hasFocus) -> mListener.hideChicken(hasFocus));
        return fragment_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String username = et_username.getText().toString();
                String pwd = et_password.getText().toString();
                // The username is checked before the password; the first empty one toasts and no
                // request goes out.
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    login(username, pwd);
                }
                break;
            case R.id.tv_register:
                mListener.changeTopFragment(1);
                break;
            case R.id.tv_forget_pwd:
                mListener.changeTopFragment(2);
                break;
            case R.id.tv_wx_login:
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
                // Without the WeChat app nothing is registered or sent; only the toast appears.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Registered with the same id passed to createWXAPI, before sendReq uses the api.
                api.registerApp("YOUR_WX_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // This method ends once sendReq returns and handles no reply here.
                api.sendReq(req);
                break;
            case R.id.iv_pwdishow:
                // Each tap inverts the state, and the transformation and the eye icon are set from
                // the same flag so they stay in step.
                pwdVisiable = !pwdVisiable;
                et_password.setTransformationMethod(pwdVisiable ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                ivEye.setImageResource(pwdVisiable ? R.mipmap.password_visiable : R.mipmap.pasword_invisiable);
                // Swapping the transformation method resets the cursor, so it is moved back after
                // the last character.
                et_password.setSelection(et_password.getText().length());
                break;
        }
    }

    /**
     * Enqueues the Retrofit call asynchronously; the callback's onSuccess gets the LoginResult and
     * onFail gets a Throwable.
     */
    private void login(String username, String pwd) {
        mApiService.login(username, pwd).enqueue(new BaseHttpCallBack<LoginResult>() {
            @Override
            public void onSuccess(Call<ResponseBean<LoginResult>> call, LoginResult result) {
                BtBoxUtils.login(result);
                Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                // Finishes the whole host activity, not just this page.
                context.finish();
            }

            @Override
            public void onFail(Call<ResponseBean<LoginResult>> call, Throwable throwable) {
                // Only the throwable's message is shown; nothing is retried.
                ToastUtil.toast(throwable.getMessage());
            }
        });
    }
}
