package com.norleno.gamebox.util;

/**
 * 公共参数
 */
public class Constant {
    /**
     * 下载地址
     */
    public static String downloadFile = "";
}
