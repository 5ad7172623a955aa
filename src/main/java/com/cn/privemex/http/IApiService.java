/*
 * Empty interface in the http package; it declares no methods.
 */
package com.cn.privemex.http;

public interface IApiService {

}
