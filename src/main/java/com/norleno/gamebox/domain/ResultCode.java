package com.norleno.gamebox.domain;

import org.json.JSONObject;

/**
 * The old server's answer {a: code ("1" = ok), b: message, c: data}. For the pay calls data is
 * a string: the Alipay order, or the WeChat prepay fields as JSON text.
 */
public class ResultCode {
    public String code;
    public String msg;
    public Object data;

    public void parseAlipayJson(JSONObject json) {
        parse(json);
    }

    public void parseWXJson(JSONObject json) {
        parse(json);
    }

    public void parseLoginJson(JSONObject json) {
        parse(json);
    }

    public void parseGetMallJson(JSONObject json) {
        parse(json);
    }

    private void parse(JSONObject json) {
        code = json.optString("a");
        msg = json.isNull("b") ? null : json.optString("b");
        data = json.isNull("c") ? null : json.optString("c");
    }
}
