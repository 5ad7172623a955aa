/*
 * Adapts Retrofit's Callback to a two-method contract: subclasses implement onSuccess and onFail,
 * and onResponse decides which one runs. An HTTP status other than 200, or a transport failure,
 * goes to onFail. For a 200 reply the body's business code is first mapped to a small number and
 * then to success, forced logout, or failure. Any exception thrown inside that handling, including
 * one thrown by onSuccess, is also passed to onFail.
 */
package com.cn.privemex.http;

import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.BtBoxUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseHttpCallBack<T> implements Callback<ResponseBean<T>> {
    @Override
    public void onResponse(Call<ResponseBean<T>> call, Response<ResponseBean<T>> response) {
        if (response.code() == 200) {
            try {


                ResponseBean<T> responseBean = response.body();
                int codeType = -1;
                // A null body is treated as code "-1", which matches no case and leaves codeType
                // at -1.
                switch (responseBean != null ? responseBean.getCode() : "-1") {
                    case "2000":
                        codeType = 0;
                        break;
                    case "100010":
                        codeType = 1;
                        break;
                    case "100011":
                        codeType = 2;
                        break;
                    case "2001":
                        codeType = 3;
                        break;
                }
                switch (codeType){
                    case 0:
                        onSuccess(call, responseBean.getData());
                        break;
                    // Codes 100010, 100011 and 2001 all take this path; neither onSuccess nor
                    // onFail is called, so the caller gets no callback for the request.
                    case 1:
                    case 2:
                    case 3:
                        //退出登录，跳转主页并要求重新登录
                        ToastUtil.toast(responseBean.getMessage());
                        BtBoxUtils.logout();
                        ARouter.getInstance().build("/app/MainActivity")
                                .withBoolean("needLogin", true)
                                .navigation();
                        break;
                    default:
                        onFail(call, new StatusCodeException(responseBean.getMessage()));
                        break;

                }

            } catch (Exception e) {
                onFail(call, e);
                Log.e("btbox",e.toString());
            }
        } else {
            // Non-200 statuses report the HTTP reason phrase as the exception message.
            onFail(call, new StatusCodeException(response.message()));
        }
    }

    @Override
    public void onFailure(Call<ResponseBean<T>> call, Throwable t) {
        onFail(call, t);
    }

    public abstract void onSuccess(Call<ResponseBean<T>> call, T data);

    public abstract void onFail(Call<ResponseBean<T>> call, Throwable throwable);

    public static class StatusCodeException extends Throwable {
        public StatusCodeException(String msg) {
            super(msg);
        }
    }
}
