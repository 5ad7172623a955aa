package com.cn.privemex.glide;

/**
 * 图片加载配置的基类
 */
public class ImageConfig {
}
