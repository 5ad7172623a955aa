/*
 * Builds one shared Retrofit service for multipart uploads and trade submissions. Retrofit()
 * creates the service on first use, with HttpUrl.getMode() as the base URL and the shared
 * OkHttpClient, and returns that same instance on every later call. Responses come back as raw
 * body text because the only converter is the scalars one, which is why each endpoint returns
 * Call<String>. A Call sends nothing until the caller executes or enqueues it.
 */
package com.norleno.gamebox.network;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Only static members; the cached service and the client are the sole state, shared by every
 * caller.
 */
public class API {

    /**
     * Cached service; it stays null until the first Retrofit() call and is then reused, so the
     * base URL is fixed by whatever getMode() returned at that call.
     */
    private static RetrofitAPI retrofitAPI;

    /**
     * 创建OKhttp
     * 超时时间
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            //设置请求读写时间
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .writeTimeout(10000, TimeUnit.MILLISECONDS)
            .build();

    /**
     * create you ApiService
     * Create and return an API management
     */
    public static RetrofitAPI Retrofit(){
        // Lazy creation: once the field is set the builder below is skipped, so a change to the
        // api_type setting after this point never reaches the cached service.
        if (retrofitAPI == null){
            // Each of the client's connect, read and write timeouts is 10000 ms (10 s). String @Part
            // values are sent as plain text through the scalars converter.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpUrl.getMode())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(client)
                    .build();
            // create() returns an implementation of RetrofitAPI driven by its annotations.
            // Endpoint paths carry no leading slash, so they resolve relative to the base URL, and
            // each getMode() value ends in '/': "transaction/submit" is appended after the base's
            // own path rather than replacing it.
            retrofitAPI = retrofit.create(RetrofitAPI.class);
        }
        return retrofitAPI;
    }

    //define the interface of Retrofit
    public interface RetrofitAPI {

        /**
         * 上传一个文件
         */
        @Multipart
        @POST("Fileupload/uploadfiles")
        Call<String> uploadFile(@Part MultipartBody.Part file);

        /**
         * 上传交易提交 图片
         */
        @Multipart
        @POST("GoldBox/transaction/submit")
        Call<String> uploadFile(@Part MultipartBody.Part[] file);

        /**
         * 上传一张 图片
         */
        @Multipart
        @POST("Fileupload/uploadfiles")
        Call<String> uploadImage(@Part MultipartBody.Part image);

        /**
         * 上传头像
         */
        @Multipart
        @POST("file/uploadavart")
        Call<String> uploadAvatar(@Part("uid") RequestBody userId, @Part MultipartBody.Part image);

        /**
         * 上传多张图片
         */
        @Multipart
        @POST("Fileupload/uploadfiles")
        Call<String> uploadFiles(@PartMap Map<String, RequestBody> file);

        /**
         * 交易二次确定
         */
        @Multipart
        @POST("transaction/submit")
        Call<String> dealSell
        (@Part("gid") String gid,
                @Part("xiaohao_id") String xiaohao_id,//小号的ID
                @Part("uid") String uid,
                @Part("deviceType") String deviceType,//平台ID
                @Part("prices") String prices,//金额
                @Part("gathering") String gathering,//支付宝
                @Part("title") String title,
                @Part("describe") String describe,
                @Part("secondary_code") String secondaryCode,//验证码
                @Part("server") String server,//区服
                @Part("type") String type,//类型
                @Part("yzm") String yzm,//不需要参数
                @Part MultipartBody.Part[] file
        );

        /**
         * 交易二次确定,修改
         */
        @Multipart
        @POST("transaction/submit")
        Call<String> dealSellModify
        (@Part("gid") String gid,
                @Part("xiaohao_id") String xiaohao_id,//小号的ID
                @Part("uid") String uid,
                @Part("deviceType") String deviceType,//平台ID
                @Part("prices") String prices,//金额
                @Part("gathering") String gathering,//支付宝
                @Part("title") String title,
                @Part("describe") String describe,
                @Part("secondary_code") String secondaryCode,//验证码
                @Part("server") String server,//区服
                @Part("type") String type,//类型
                @Part("yzm") String yzm,//不需要参数
                @Part("id") String id,
                @Part MultipartBody.Part[] file
        );
    }
}
