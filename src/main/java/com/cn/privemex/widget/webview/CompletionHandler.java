package com.cn.privemex.widget.webview;

/**
 * 异步 JS 方法的回调: 结果交回页面中发起调用的 JS
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
