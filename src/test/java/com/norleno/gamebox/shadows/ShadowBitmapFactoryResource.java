package com.norleno.gamebox.shadows;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Host part: on a device BitmapFactory.decodeResource returns null for a resource that is no
 * image file (a colour, say); Robolectric's shadow throws instead. This one answers as the device.
 */
@Implements(BitmapFactory.class)
public class ShadowBitmapFactoryResource extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
        try {
            return ShadowBitmapFactory.decodeResource(res, id, options);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
