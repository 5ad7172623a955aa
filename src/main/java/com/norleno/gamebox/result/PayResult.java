package com.norleno.gamebox.result;

/**
 * The order of a deal payment: the WeChat prepay fields as an object, or the Alipay order string.
 */
public class PayResult {
    private Object result;

    public Object getResult() {
        return result;
    }
}
