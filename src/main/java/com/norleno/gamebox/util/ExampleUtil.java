/*
 * Treats null, empty and whitespace-only strings alike as empty.
 */
package com.norleno.gamebox.util;

/**
 * 推送消息处理用的工具
 */
public class ExampleUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
