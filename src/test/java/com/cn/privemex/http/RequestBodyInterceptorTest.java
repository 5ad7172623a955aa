/*
 * Tests RequestBodyInterceptor, which turns a form POST into a JSON body with token and sign
 * headers. send runs a real OkHttpClient whose second interceptor captures the rewritten request
 * and answers with an empty JSON object, so no network is used. json parses the captured body back
 * into a map, and expectedSign recomputes the signature from that map independently.
 */
package com.cn.privemex.http;

import com.cn.privemex.utils.MD5Util;
import com.cn.privemex.utils.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The signed JSON body every Retrofit call sends. */
@RunWith(RobolectricTestRunner.class)
public class RequestBodyInterceptorTest {

    /**
     * Set by the capturing interceptor during send. Each send overwrites it.
     */
    private Request sent;

    private Request send(FormBody form) throws Exception {
        // Order matters: the interceptor under test runs first, so the capture sees its output.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestBodyInterceptor())
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                })
                .build();
        client.newCall(new Request.Builder().url("http://dev.api.example/deal/add").post(form).build()).execute().close();
        return sent;
    }

    private static Map<String, Object> json(Request request) throws Exception {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        // Gson reads JSON arrays as lists and strings as strings, which the assertions and
        // expectedSign depend on.
        return new Gson().fromJson(buffer.readUtf8(), new TypeToken<Map<String, Object>>() { }.getType());
    }

    /** The server's side of the rule: sorted k=v& over non-empty values, lists as JSON, then the key. */
    private static String expectedSign(Map<String, Object> body) throws Exception {
        StringBuilder expected = new StringBuilder();
        // The TreeMap orders the keys. Empty strings are skipped, and a list is written as its
        // JSON array. For example, {gid: "7", a: ["1","2"]} gives a=["1","2"]&gid=7& before the
        // key suffix is added and the whole string is hashed.
        for (Map.Entry<String, Object> e : new TreeMap<>(body).entrySet()) {
            Object v = e.getValue();
            if (!"".equals(v)) {
                expected.append(e.getKey()).append('=').append(v instanceof java.util.List ? new Gson().toJson(v) : v).append('&');
            }
        }
        return MD5Util.md5(expected + "key=btbox");
    }

    @Test
    public void formFieldsBecomeSignedJsonWithTokenHeader() throws Exception {
        SPUtil.put("token", "tk-1");
        // The ampersand and the Chinese text must reach the JSON and the signature unchanged. The
        // empty field is sent but left out of the signed string.
        Request request = send(new FormBody.Builder().add("gid", "7").add("content", "好玩 & 不贵").add("empty", "").build());

        Map<String, Object> body = json(request);
        assertEquals("7", body.get("gid"));
        assertEquals("好玩 & 不贵", body.get("content"));
        // The nonce starts with the timestamp digits.
        assertTrue(((String) body.get("nonce")).startsWith((String) body.get("timestamp")));
        assertEquals("tk-1", request.header("token"));
        assertEquals("POST", request.method());

        assertEquals(expectedSign(body), request.header("sign"));
    }

    @Test
    public void repeatedFieldIsSentAndSignedAsList() throws Exception {
        // Two values under one name must become one JSON array in their original order.
        Request request = send(new FormBody.Builder().add("imageUrls", "http://a/1.png").add("imageUrls", "http://a/2.png").build());

        Map<String, Object> body = json(request);
        assertEquals(java.util.Arrays.asList("http://a/1.png", "http://a/2.png"), body.get("imageUrls"));
        assertEquals(expectedSign(body), request.header("sign"));
    }

    @Test
    public void eachRepeatedFieldKeepsItsOwnValues() throws Exception {
        // a and b both hold 2, and c sits between repeated names. Each repeated name must keep
        // only its own values.
        Request request = send(new FormBody.Builder().add("a", "1").add("a", "2").add("b", "2").add("b", "3")
                .add("c", "9").add("d", "8").add("d", "9").build());

        Map<String, Object> body = json(request);
        assertEquals(Arrays.asList("1", "2"), body.get("a"));
        assertEquals(Arrays.asList("2", "3"), body.get("b"));
        assertEquals(Arrays.asList("8", "9"), body.get("d"));
        assertEquals(expectedSign(body), request.header("sign"));
    }

    @Test
    public void timestampIsTheTimeUnderAnyDeviceLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // A non-default locale must not change the timestamp text. It must still parse as whole
        // seconds within 5 of now.
        Locale.setDefault(new Locale("th", "TH"));
        try {
            Map<String, Object> body = json(send(new FormBody.Builder().add("gid", "7").build()));
            assertEquals(System.currentTimeMillis() / 1000, Long.parseLong((String) body.get("timestamp")), 5);
        } finally {
            // Restoring the locale keeps it from affecting later tests.
            Locale.setDefault(locale);
        }
    }
}
