package com.norleno.gamebox.shadows;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

/**
 * Host part: on a device BitmapFactory.decodeResource returns null for a resource that is no
 * image file (a colour, say); Robolectric's legacy shadow throws instead. This one answers as the
 * device. In native graphics mode the native shadow already does, so it is picked there.
 */
@Implements(value = BitmapFactory.class, shadowPicker = ShadowBitmapFactoryResource.Picker.class)
public class ShadowBitmapFactoryResource extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
        try {
            return ShadowBitmapFactory.decodeResource(res, id, options);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowBitmapFactoryResource.class, ShadowNativeBitmapFactory.class);
        }
    }
}
