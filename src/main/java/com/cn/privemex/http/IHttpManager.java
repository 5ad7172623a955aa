/*
 * Contract for obtaining service implementations by class and a Context.
 */
package com.cn.privemex.http;

import android.content.Context;

/**http接口管理
 *
 */

public interface IHttpManager {

    <T> T obtainRetrofitService(Class<T> service);

    Context getContext();
}
