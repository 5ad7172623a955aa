/*
 * Lazily created singleton that sends legacy asynchronous requests. It holds one OkHttpClient with
 * 10-second connect and read timeouts, a main-looper Handler and one Gson. postAsyn puts the
 * params into a form body and getAsyn puts them into query parameters. Both hand the request to
 * deliver, which enqueues it. On a 2xx reply the body is logged and then either passed raw, when
 * the callback's type is String, or parsed by Gson into that type. Each request ends in one call
 * posted to the main thread: onResponse with the result, or onError with the request and
 * exception.
 */
package com.norleno.gamebox.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.norleno.gamebox.util.LogUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 旧接口的异步请求: 表单 POST 或带查询参数的 GET, 返回的 JSON 按回调的泛型解析后在主线程回调
 */
public class OkHttpClientManager {
    /**
     * Created on the first getInstance; the synchronized getter keeps two threads from building
     * two instances.
     */
    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;
    private final Gson mGson;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        // OkHttp calls back on its own threads, so results are posted through this Handler to
        // reach the main thread.
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * A null map gives an empty form body; keys and values go through String.valueOf, so a null
     * value is sent as the text "null".
     */
    public static void postAsyn(String url, ResultCallback callback, Map params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                builder.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        getInstance().deliver(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    public static void postAsyn(String url, ResultCallback callback) {
        postAsyn(url, callback, null);
    }

    public static void getAsyn(String url, ResultCallback callback, Map params) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, on the caller's thread
        // before anything is enqueued.
        okhttp3.HttpUrl.Builder builder = okhttp3.HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                builder.addQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        getInstance().deliver(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    public static void getAsyn(String url, ResultCallback callback) {
        getAsyn(url, callback, null);
    }

    private void deliver(final Request request, final ResultCallback callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailed(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException, so it reaches onError carrying the
                    // code, e.g. "HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    LogUtils.d(request.url() + " -> " + body);
                    // A JSON syntax error is caught below and sent to onError; an empty body makes
                    // Gson return null, so onResponse gets null.
                    final Object result = callback.mType == String.class ? body : mGson.fromJson(body, callback.mType);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    sendFailed(request, e, callback);
                } finally {
                    // Closes the response on every path, including after the body was read.
                    response.close();
                }
            }
        });
    }

    private void sendFailed(final Request request, final Exception e, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * Must be subclassed with a concrete type argument, e.g. new ResultCallback<YzmResult>()
     * {...}; a raw subclass falls back to String.class and gets the body unparsed.
     */
    public static abstract class ResultCallback<T> {
        final Type mType;

        public ResultCallback() {
            // Only the direct superclass of the concrete class is read, so the type argument must
            // be written where ResultCallback is extended.
            Type superclass = getClass().getGenericSuperclass();
            mType = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
