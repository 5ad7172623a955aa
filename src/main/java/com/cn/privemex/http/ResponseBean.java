/*
 * Generic envelope: data is typed by T, while code stays a String, so comparisons against it, such
 * as with "2000", must use String values.
 */
package com.cn.privemex.http;

/**
 * 接口统一返回：{"code":"2000","message":"…","data":…}
 */
public class ResponseBean<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
