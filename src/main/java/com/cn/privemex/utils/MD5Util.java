/*
 * Computes MD5 hex digests of strings with MessageDigest.
 */
package com.cn.privemex.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * 32位小写md5
     */
    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff makes negative bytes print as two digits: byte -1 prints as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
