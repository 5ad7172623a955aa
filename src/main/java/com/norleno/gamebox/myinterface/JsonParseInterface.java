/*
 * Round-trips an object through JSON: buildJson writes it using a Context, parseJson reads one
 * back, and getShotName gives a short name.
 */
package com.norleno.gamebox.myinterface;

import android.content.Context;

import org.json.JSONObject;

/**
 * 上传数据json 解析
 */

public interface JsonParseInterface {
    JSONObject buildJson(Context context);

    void parseJson(JSONObject jsonObject);

    String getShotName();
}
