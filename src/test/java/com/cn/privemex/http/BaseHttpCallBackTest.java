/*
 * Tests how BaseHttpCallBack routes a Retrofit response by the code in its ResponseBean body. A
 * callback that stores the data or the throwable is fed hand-built beans through onResponse with a
 * null Call. The assertions then show which path ran: onSuccess, onFail, or the logout path that
 * clears the session.
 */
package com.cn.privemex.http;

import com.cn.privemex.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** How a server answer reaches a screen: data, a forced logout, or a failure. */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpCallBackTest {

    /**
     * These fields are not reset between calls in one test, so the final asserts cover every call
     * made in that test.
     */
    private String success;
    private Throwable failure;

    private final BaseHttpCallBack<String> callBack = new BaseHttpCallBack<String>() {
        @Override
        public void onSuccess(Call<ResponseBean<String>> call, String data) {
            success = data;
        }

        @Override
        public void onFail(Call<ResponseBean<String>> call, Throwable throwable) {
            failure = throwable;
        }
    };

    private static ResponseBean<String> bean(String code, String message, String data) {
        ResponseBean<String> bean = new ResponseBean<>();
        bean.setCode(code);
        bean.setMessage(message);
        bean.setData(data);
        return bean;
    }

    @Test
    public void code2000HandsOnTheData() {
        callBack.onResponse(null, Response.success(bean("2000", "ok", "payload")));
        assertEquals("payload", success);
        assertNull(failure);
    }

    @Test
    public void sessionCodesLogOutAndToastTheMessage() {
        for (String code : new String[]{"100010", "100011", "2001"}) {
            // The session is restored before each code, so each code must log out on its own.
            SPUtil.put("is_login", true);
            SPUtil.put("token", "old");
            // Each session code clears is_login and token and toasts the server message, without
            // calling either callback.
            callBack.onResponse(null, Response.success(bean(code, "登录已过期", null)));
            assertFalse(SPUtil.get("is_login", true));
            assertEquals("", SPUtil.get("token", ""));
            assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        }
        assertNull(success);
        assertNull(failure);
    }

    @Test
    public void otherCodesAndHttpErrorsFailWithTheMessage() {
        callBack.onResponse(null, Response.success(bean("1001", "签名错误", null)));
        assertEquals("签名错误", failure.getMessage());

        // A 500 response carries no bean. The failure message is the one Retrofit gives
        // Response.error responses, "Response.error()".
        callBack.onResponse(null, Response.error(500, ResponseBody.create(MediaType.parse("text/plain"), "")));
        assertEquals("Response.error()", failure.getMessage());
        assertNull(success);
    }
}
