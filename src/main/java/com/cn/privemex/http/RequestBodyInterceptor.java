/*
 * Rewrites each outgoing request into a signed JSON POST. intercept collects form fields, decoding
 * values and merging repeated names into lists, then adds timestamp, nonce and channelName.
 * getSign concatenates the name-sorted parameters with a fixed key and hashes the result with MD5.
 * That hash goes into the sign header beside device, locale and token headers, while the
 * JSON-encoded parameters replace the body.
 */
package com.cn.privemex.http;

import android.os.Build;
import android.util.Log;

import com.cn.privemex.application.BaseApplicationLike;
import com.cn.privemex.utils.BtBoxUtils;
import com.cn.privemex.utils.DeviceUtil;
import com.cn.privemex.utils.MD5Util;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestBodyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.e("btbox","intercept init");

        Request request = chain.request();
        Map<String, Object> params = new LinkedHashMap<>();

        try {
            FormBody formBody;
            // A null body skips the loop; any other non-form body throws ClassCastException, which
            // the catch only logs, so either way only the fields added below are sent.
            formBody = (FormBody) request.body();

            List<String> values = new ArrayList<>();
            if (formBody != null){
                if (formBody.size() > 0){
                    for (int i = 0; i < formBody.size(); i++) {
                        // 同名参数的不同取值合并为列表
                        if (params.containsKey(formBody.encodedName(i)) && !URLDecoder.decode(formBody.encodedValue(i), "utf-8").equals(params.get(formBody.encodedName(i)))){
                            values = params.get(formBody.encodedName(i)) instanceof List ? (List<String>) params.get(formBody.encodedName(i)) : new ArrayList<>();
                            if (values.size() == 0 ){
                                values.add(params.get(formBody.encodedName(i)).toString());
                            }
                            values.add(URLDecoder.decode(formBody.encodedValue(i), "utf-8"));
                            params.put(formBody.encodedName(i), values);

                            Log.e("arraylist === ",new Gson().toJson(values));
                        }else {
                            params.put(formBody.encodedName(i), URLDecoder.decode(formBody.encodedValue(i), "utf-8"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("btbox","intercept fail==="+e.getMessage());
            e.printStackTrace();
        }

        /*添加时间戳*/

        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String dateString = formatter.format(currentTime);
        //时间戳
        String timestamp= String.valueOf(Timestamp.valueOf(dateString).getTime()/1000);
        params.put("timestamp",timestamp);

//        随机字符串
        String randomString = BtBoxUtils.getRandomString(10);
        // With a ten-digit timestamp the nonce is 20 characters: the timestamp followed by ten
        // random characters.
        String nonce=timestamp+randomString;
        params.put("nonce",nonce);

//        渠道
        params.put("channelName", PkgUtil.getChannel(BaseApplicationLike.context));


        //参数map转换为treemap
        TreeMap<String, Object> treeMap = new TreeMap<>(params);
        /*申明给服务端传递一个json串
         *创建一个RequesBody(参数1：数据类型 参数2传递的json串)
         */
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), new Gson()
                        .toJson(params));
        String sign = getSign(treeMap, "btbox");
        // addHeader appends instead of replacing, post forces POST whatever the original method,
        // and token is empty when none is stored.
        return chain.proceed(request.newBuilder()
                .addHeader("Accept-Language", Locale.getDefault().toString())
                .addHeader("Connection", "Keep-Alive")
                .addHeader("sign", sign)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Device-ID", DeviceUtil.getUUid())
                .addHeader("Device-Model", Build.MANUFACTURER + "/" + Build.DEVICE)
                .addHeader("User-Agent", DeviceUtil.getUserAgent())
                .addHeader("token", SPUtil.get("token",""))
                .post(requestBody)
                .build());

    }

    /**
     * 生成 sign
     *
     * @param params treemap对象
     * @param key    要加密的key
     * @return md5 加密后的 sign
     */
    private String getSign(SortedMap<String, Object> params, String key) {

        StringBuffer sb = new StringBuffer();
        Set es = params.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            // Null and empty values are skipped and lists are written as JSON; for example, a=1
            // and b=["x","y"] give a=1&b=["x","y"]& before the key part.
            if (null != v && !"".equals(v)) {
                if (v instanceof List){
                    sb.append(k).append("=").append(new Gson().toJson(v)).append("&");
                }else {
                    sb.append(k).append("=").append(v).append("&");
                }
            }
        }
        // 最后拼接key
        sb.append("key=" + key);
        String sign = "";
        try {
            sign = MD5Util.md5(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }
}
