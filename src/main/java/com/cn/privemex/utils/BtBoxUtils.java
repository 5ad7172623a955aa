/*
 * Static helpers shared across the app: dp/px conversion with the current display density, screen
 * size, image URL suffixes that ask an OSS image service to resize or crop, money text, a
 * highlighted reply line, random strings, login state kept through SPUtil, and a dotted version
 * check against the installed versionName from PkgUtil. The class keeps no state of its own beyond
 * the RANDOM_CHARS constant.
 */
package com.cn.privemex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.cn.privemex.application.BaseApplicationLike;
import com.cn.privemex.http.LoginResult;

import java.text.DecimalFormat;
import java.util.Random;

public class BtBoxUtils {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int pix2dip(Context context, int pxValue) {
        return px2dip(context, pxValue);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 图片地址加上OSS缩放参数
     */
    public static String reSizeImgUrl(String url, int width) {
        // An empty or null URL is returned unchanged, so the parameter string is never appended to
        // nothing.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + "?x-oss-process=image/resize,w_" + width;
    }

    /**
     * 按宽度和宽高比缩放
     */
    public static String reSizeImgUrl(String url, int width, float scale) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The height is width times scale, truncated by the cast: width 300 with scale 0.75 gives
        // w_300,h_225, and m_fill fills that box.
        return url + "?x-oss-process=image/resize,m_fill,w_" + width + ",h_" + (int) (width * scale);
    }

    /**
     * 居中裁剪为正方形
     */
    public static String centerImgUrl(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + "?x-oss-process=image/resize,m_fill,w_" + size + ",h_" + size;
    }

    public static String getMoney(double money) {
        // The pattern keeps at most two decimals and drops trailing zeros: 12.5 gives "12.5" and
        // 3.0 gives "3".
        return new DecimalFormat("0.##").format(money);
    }

    public static String getMoney(int money) {
        return String.valueOf(money);
    }

    /**
     * 回复内容：“回复 某人：内容”，被回复人名字高亮
     */
    public static CharSequence getReply(String name, String content) {
        // Without a name the plain content comes back, not a SpannableString.
        if (TextUtils.isEmpty(name)) {
            return content;
        }
        String text = "回复 " + name + "：" + content;
        SpannableString spannableString = new SpannableString(text);
        // The span starts at index 3, right after the three characters before the name, and ends
        // after the name: for name "Tom" it colors characters 3 to 5.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0270ff")), 3, 3 + name.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 in RANDOM_CHARS; a length of 0 or less
            // gives an empty string.
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 保存登录信息
     */
    public static void login(LoginResult result) {
        // Each put is its own asynchronous apply on the btbox preferences file, and is_login is
        // written after the user fields.
        SPUtil.put("token", result.getToken());
        SPUtil.put("id", result.getId());
        SPUtil.put("username", result.getUsername());
        SPUtil.put("role", result.getRole());
        SPUtil.put("headimgurl", result.getHeadimgurl());
        SPUtil.put("is_login", true);
    }

    /**
     * 清除登录信息
     */
    public static void logout() {
        SPUtil.remove("token");
        SPUtil.remove("id");
        SPUtil.remove("username");
        SPUtil.remove("role");
        SPUtil.remove("headimgurl");
        // is_login is set to false rather than removed, so a read with a true default still sees
        // false after logout.
        SPUtil.put("is_login", false);
    }

    /**
     * 服务器版本号比当前版本号大时需要更新，版本号格式如1.0.2
     */
    public static boolean needUpdate(String serverVersion) {
        // Segments are compared numerically from the left and a missing segment counts as 0:
        // server 1.0.10 against local 1.0.2 returns true at the third segment, while 1.1 against
        // 1.1.0 are equal and return false. A segment that is not a plain integer makes
        // Integer.parseInt throw NumberFormatException.
        String[] server = serverVersion.split("\\.");
        String[] local = PkgUtil.getVersionName(BaseApplicationLike.context).split("\\.");
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? Integer.parseInt(server[i]) : 0;
            int l = i < local.length ? Integer.parseInt(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }
}
