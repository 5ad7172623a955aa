/*
 * Converts text to and from Base64 of its UTF-8 bytes. decode trims surrounding whitespace first,
 * because the basic Base64 decoder rejects it, for example a trailing newline in a response body.
 */
package com.norleno.gamebox.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 旧接口(GetDataImpl)请求和返回数据的编码: UTF-8 文本的 Base64 形式, 服务端按同样方式编解码
 */
public class Encrypt {
    public static String encode(String data) {
        return Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String data) {
        return new String(Base64.getDecoder().decode(data.trim()), StandardCharsets.UTF_8);
    }
}
