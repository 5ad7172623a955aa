/*
 * Declares a single method that supplies a base URL as an OkHttp HttpUrl.
 */
package com.cn.privemex.http;

import okhttp3.HttpUrl;

public interface BaseUrl {
    HttpUrl url();

}
