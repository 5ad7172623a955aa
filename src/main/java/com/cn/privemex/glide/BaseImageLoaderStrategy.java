/*
 * Strategy contract: load or clear an image with typed ImageConfig.
 */
package com.cn.privemex.glide;

import android.content.Context;

public interface BaseImageLoaderStrategy <T extends ImageConfig>{


    void loadImage(Context ctx, T config);


    void clear(Context ctx, T config);

}
