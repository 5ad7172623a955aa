/*
 * Subclass that passes radius, margin and corner type unchanged to the wasabeef transformation and
 * adds no behavior.
 */
package com.cn.privemex.glide;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 只给指定的角做圆角（如只圆上边两个角）
 */
public class RoundedCornersTransform extends RoundedCornersTransformation {

    public RoundedCornersTransform(int radius, int margin, CornerType cornerType) {
        super(radius, margin, cornerType);
    }
}
