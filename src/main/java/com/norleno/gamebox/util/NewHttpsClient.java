package com.norleno.gamebox.util;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 旧接口(GetDataImpl)使用的 HttpClient; 按系统代理设置发送请求
 * The framework's own org.apache.http.conn.ssl classes come before HttpClient's (on Android and in
 * android-all alike), so HttpClient's SSL socket factory cannot load: the client speaks plain HTTP.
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
                    .setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                    .setDefaultRequestConfig(config)
                    // 只注册 http: 默认的 https 工厂会加载 SSLConnectionSocketFactory, 它与 Android 自带的
                    // org.apache.http.conn.ssl 旧类不兼容 (NoSuchFieldError), 旧接口的请求因此全部失败
                    .setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                    .build();
        }
        return httpClient;
    }
}
