package com.norleno.gamebox.util;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * 旧接口(GetDataImpl)使用的 HttpClient; 按系统代理设置发送请求
 */
public class NewHttpsClient {
    private static final int TIME_OUT = 10 * 1000;
    private static HttpClient httpClient;

    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(TIME_OUT)
                    .setSocketTimeout(TIME_OUT)
                    .build();
            httpClient = HttpClientBuilder.create()
                    .useSystemProperties()
                    .setDefaultRequestConfig(config)
                    .build();
        }
        return httpClient;
    }
}
