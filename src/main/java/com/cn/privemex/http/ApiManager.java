/*
 * Builds and holds one Retrofit instance for the whole process. getInstance returns a lazily
 * created singleton, and init configures an OkHttp client with 5-second connect and read timeouts,
 * the request-signing interceptor, RxJava2 call adapting and Gson conversion. create then turns a
 * service interface into a Retrofit implementation, so init must run before create, since
 * mRetrofit stays null until then.
 */
package com.cn.privemex.http;

import com.cn.privemex.utils.SPUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    private static final int DEFAULT_TIME_OUT = 5;//超时时间 5s
    private static final int DEFAULT_READ_TIME_OUT = 5;

    /**
     * Indexed by the stored api_type minus one, so api_type must be 1 to 4; the default of 4
     * selects the last entry.
     */
    private String[] baseUrls = new String[]{
            "http://dev.api.example",
            "http://test.api.example",
            "https://pre.api.example",
            "https://api.example",
    };

    private Retrofit mRetrofit;

    private ApiManager() {
    }

    public void init() {
        /*手动创建一个OkHttpClient并设置超时时间*/
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(new RequestBodyInterceptor());
        mRetrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrls[SPUtil.get("api_type", 4)-1])
                .build();
    }

    public static ApiManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ApiManager INSTANCE = new ApiManager();
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
