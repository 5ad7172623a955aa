/*
 * Builds two request-header values, a stable device id and a user agent string, from Android
 * settings and build properties.
 */
package com.cn.privemex.utils;

import android.os.Build;
import android.provider.Settings;

import com.cn.privemex.application.BaseApplicationLike;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 请求头里的设备信息，只含可见ASCII字符
 */
public class DeviceUtil {

    public static String getUUid() {
        String androidId = Settings.Secure.getString(BaseApplicationLike.context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String seed = androidId + Build.MANUFACTURER + Build.MODEL;
        // nameUUIDFromBytes gives an MD5-based UUID, so the same Android ID, manufacturer and
        // model always yield the same id; a null Android ID becomes the text "null" in the seed.
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        if (agent == null || agent.isEmpty()) {
            agent = "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : agent.toCharArray()) {
            // Characters outside 0x20 to 0x7E become '?', so a model name containing é shows ? in
            // its place.
            sb.append(c > '\u001f' && c < '\u007f' ? c : '?');
        }
        return sb.toString();
    }
}
