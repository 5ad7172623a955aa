/*
 * Fluent wrapper around Glide: each static with call creates a fresh GlideUtilManager, the chained
 * methods only record options in its fields, and into turns those fields into RequestOptions and a
 * RequestBuilder and starts the load. Options are read only inside into, so every option call must
 * come before it. When the context is null or a finishing or destroyed Activity, into does nothing
 * and returns quietly.
 */
package com.cn.privemex.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.cn.privemex.utils.BtBoxUtils;

public class GlideUtil {

    public static GlideUtilManager with(Context context) {
        return getManager(context);
    }

    public static GlideUtilManager with(Activity activity) {
        return getManager(activity);
    }


    /**
     * A new manager per call keeps options from one request out of the next.
     */
    private static GlideUtilManager getManager(Context context) {
        return new GlideUtilManager(context);
    }

    public static class GlideUtilManager {
        private String url;
        private int dp;
        private int blur;
        private int sampling = 1; // 图片压缩倍数
        private int placeHolder;
        private boolean circleImage = false;
        private boolean centerCrop = false;
        private boolean skipMemory = false;
        private Context context;
        private float postScale;
        private Transformation<Bitmap> transformation;

        public GlideUtilManager(Context context) {
            this.context = context;
        }

        public GlideUtilManager load(String url) {
            this.url = url;
            return this;
        }

        /**
         * Radius in dp; 0 leaves corners unrounded.
         */
        public GlideUtilManager radius(int dp) {
            this.dp = dp;
            return this;
        }

        public GlideUtilManager blur(int blur, int sampling) {
            this.blur = blur;
            this.sampling = sampling;
            return this;
        }

        /**
         * The raw parameter is stored into a Bitmap-typed field, so callers must pass a Bitmap
         * transformation.
         */
        public GlideUtilManager transform(Transformation transformation) {

            this.transformation = transformation;
            return this;
        }


        public GlideUtilManager placeholder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public GlideUtilManager circleImg() {
            this.circleImage = true;
            return this;
        }

        public GlideUtilManager centerCrop() {
            this.centerCrop = true;
            return this;
        }

        public GlideUtilManager skipMemory() {
            this.skipMemory = true;
            return this;
        }

        public GlideUtilManager postScale(float postScale) {
            this.postScale = postScale;

            return this;
        }

        private CustomTarget<Drawable> customTarget;

        /**
         * The throwaway ImageView is never loaded: because customTarget is now non-null,
         * into(ImageView) delivers to the target instead. The field stays set, so a later
         * into(ImageView) on this manager also goes to the target.
         */
        public GlideUtilManager into(CustomTarget<Drawable> customTarget) {
            this.customTarget = customTarget;
            return into(new ImageView(context));
        }

        public GlideUtilManager into(ImageView imageView) {

            RequestOptions options = new RequestOptions();

            // This replaces options wholesale, so it must run first; later steps chain onto the
            // result. The dp radius goes through dip2px before RoundedCorners.
            if (dp != 0) {
                options = RequestOptions.bitmapTransform(new RoundedCorners(BtBoxUtils.dip2px(context,dp)));
            }


            // Resource id 0 is never valid on Android, so it serves as "no placeholder"; the same
            // drawable covers loading and error states.
            if (placeHolder != 0) {
                options = options.placeholder(context.getResources().getDrawable(placeHolder))
                        .error(context.getResources().getDrawable(placeHolder));
            }

            if (transformation != null) {
                options.transform(transformation);
            }

            // Applied after any rounded-corner or custom transform has been set.
            if (circleImage) {
                options = options.circleCrop();
            }
            // Skipped entirely for an unusable context, since Glide.with rejects a destroyed
            // Activity.
            if (isValidContextForGlide()) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url).apply(options);
                if (centerCrop) {
                    requestBuilder.centerCrop();
                }

                // skipMemory turns off both memory and disk caching; otherwise ALL caches original
                // and transformed data on disk.
                if (skipMemory) {
                    requestBuilder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                } else {
                    requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                }


                if (customTarget != null) {
                    requestBuilder.into(customTarget);
                } else {
                    requestBuilder.into(imageView);
                }

            }

            return this;
        }

        /**
         * Only Activity contexts are checked for lifecycle; any other non-null context, such as an
         * Application, passes.
         */
        public boolean isValidContextForGlide() {

            if (context == null) {
                return false;
            }
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return false;
                }
            }
            return true;
        }

    }
}
