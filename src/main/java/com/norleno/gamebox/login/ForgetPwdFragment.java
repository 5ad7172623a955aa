/*
 * Password-reset page: the phone number gets an SMS code, and then the code and a new password
 * reset the account. The send-code button goes through NetWork with a ResultCallback typed to
 * YzmResult. It shows the server's message and starts a 60-second countdown on the button when the
 * status is "1". The reset button checks its three inputs and then runs resetPwd, a background
 * GetDataImpl call that returns the host to the login page on status "1". The host listener comes
 * from the constructor or, after recreation, from the activity, and every click handler relies on
 * the views that onCreateView binds.
 */
package com.norleno.gamebox.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.privemex.utils.PkgUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.domain.YzmResult;
import com.norleno.gamebox.fragment.BaseFragment;
import com.norleno.gamebox.network.GetDataImpl;
import com.norleno.gamebox.network.NetWork;
import com.norleno.gamebox.network.OkHttpClientManager;
import com.norleno.gamebox.util.CountDownTimerUtils;

import okhttp3.Request;

/**
 * 忘记密码：手机号 + 短信验证码重设密码
 */
public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host callback; null after the no-argument constructor until onCreateView sets it.
     */
    private ILoginListener mListener;
    private EditText et_phone;
    private EditText et_yzm;
    private EditText et_password;
    /**
     * Kept as a field so the send-code reply can hand it to CountDownTimerUtils.
     */
    private TextView btn_get_identifycode;

    /** For the system, when it recreates the page; the listener then comes from the host in onCreateView. */
    public ForgetPwdFragment() {
    }

    public ForgetPwdFragment(ILoginListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mListener == null) {
            // Recreated by the system: the host screen is the listener it was given.
            mListener = (ILoginListener) getActivity();
        }
        fragment_view = inflater.inflate(R.layout.fragment_forget_pwd, container, false);
        et_phone = fragment_view.findViewById(R.id.et_phone);
        et_yzm = fragment_view.findViewById(R.id.et_yzm);
        et_password = fragment_view.findViewById(R.id.et_pwd);
        btn_get_identifycode = fragment_view.findViewById(R.id.btn_get_identifycode);
        btn_get_identifycode.setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_reset_pwd).setOnClickListener(this);
        fragment_view.findViewById(R.id.tv_to_login).setOnClickListener(this);
        // Gaining focus passes true and losing it passes false, so the host's icon follows the
        // password field.
        et_password.setOnFocusChangeListener((v, hasFocus) -> mListener.hideChicken(hasFocus));
        return fragment_view;
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch; the back-to-login branch ignores it.
        String phone = et_phone.getText().toString();
        switch (v.getId()) {
            case R.id.btn_get_identifycode:
                // An empty phone stops here with a toast and no request goes out.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The anonymous subclass fixes YzmResult as the type argument, which
                // ResultCallback's constructor reads to choose the Gson target.
                NetWork.getInstance().requestYzmUrl(phone, "1", new OkHttpClientManager.ResultCallback<YzmResult>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context, "验证码发送失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(YzmResult response) {
                        // The server's message is shown whatever the status.
                        Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                        // Only status "1" starts the timer: 60000 ms in 1000 ms steps, i.e. 60
                        // ticks.
                        if ("1".equals(response.getA())) {
                            new CountDownTimerUtils(context, btn_get_identifycode, 60000, 1000).start();
                        }
                    }
                });
                break;
            case R.id.btn_reset_pwd:
                String yzm = et_yzm.getText().toString();
                String pwd = et_password.getText().toString();
                // Checks run phone, then code, then password; the first empty one gets a toast and
                // nothing is sent.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(yzm)) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else {
                    resetPwd(phone, yzm, pwd);
                }
                break;
            case R.id.tv_to_login:
                // Index 0 is the login page in ILoginListener's numbering.
                mListener.changeTopFragment(0);
                break;
        }
    }

    /**
     * The GetDataImpl call runs in doInBackground, off the main thread, and onPostExecute shows
     * its result back on the main thread; pwd fills two parameters, and the channel comes from
     * PkgUtil.
     */
    private void resetPwd(String phone, String yzm, String pwd) {
        new AsyncTask<Void, Void, YzmResult>() {
            @Override
            protected YzmResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(context).requestForgetPwdUrl(phone, yzm, pwd, pwd, PkgUtil.getChannel(context));
            }

            @Override
            protected void onPostExecute(YzmResult result) {
                Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
                // On any other status the page stays as it is.
                if ("1".equals(result.getA())) {
                    mListener.changeTopFragment(0);
                }
            }
        }.execute();
    }
}
