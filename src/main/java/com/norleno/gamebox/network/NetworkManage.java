/*
 * Singleton that runs a blocking OkHttp GET and returns the body as a String. A non-2xx status
 * throws IOException("HTTP " + code), and try-with-resources closes the response on every path.
 */
package com.norleno.gamebox.network;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步 GET 请求(在子线程调用), 返回响应正文
 */
public class NetworkManage {
    private static final NetworkManage INSTANCE = new NetworkManage();
    private final OkHttpClient client = new OkHttpClient();

    public static NetworkManage getInstance() {
        return INSTANCE;
    }

    public String doGetHttpResponse(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
