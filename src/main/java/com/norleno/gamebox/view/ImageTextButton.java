/*
 * Builds a compound view by inflating view_image_text into this LinearLayout and setting up its
 * image and text child views. Every constructor chains into the three-argument one. That
 * constructor inflates the layout, finds the two children, reads the ImageTextButton attributes
 * into fields, applies them once in initView and then recycles the attribute array. The spacing
 * value becomes a top margin on the text view.
 */
package com.norleno.gamebox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleno.gamebox.R;

/**
 * <p>带图文本控件</p>
 **/
public class ImageTextButton extends LinearLayout {

    /**
     * Child views found by id in the inflated layout, so they are usable only after inflate has
     * run.
     */
    private ImageView imageView;
    private TextView textView;
    private int textColor;
    private int textColorSelected;
    private int imageSrc;
    private int imageSrcSelected;
    /**
     * Holds a pixel size that initView uses for both the width and the height of the image.
     */
    private float imageSize;
    private String textName;
    private float spacing;
    private float textSize;

    public ImageTextButton(Context context) {
        this(context, null);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById calls below must come after it.
        inflate(context, R.layout.view_image_text, this);
        //图片
        imageView = this.findViewById(R.id.image_text_image);
        //文字
        textView = this.findViewById(R.id.image_text_text);
        // With null attrs, every getter returns its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton);
        textColor = typedArray.getColor(R.styleable.ImageTextButton_itb_textColor, context.getResources().getColor(R.color.color_333333));
        // Falls back to the already resolved textColor, so an unset selected colour equals the
        // normal one.
        textColorSelected = typedArray.getColor(R.styleable.ImageTextButton_itb_textColorSelected, textColor);
        imageSrc = typedArray.getResourceId(R.styleable.ImageTextButton_itb_imageSrc, Color.GREEN);
        imageSrcSelected = typedArray.getResourceId(R.styleable.ImageTextButton_itb_imageSrcSelected, imageSrc);
        textName = typedArray.getString(R.styleable.ImageTextButton_itb_textName);
        // The defaults 38 and 5 are raw pixel values, not dp. The text size is read in pixels,
        // and its default is 11sp.
        imageSize = typedArray.getDimensionPixelSize(R.styleable.ImageTextButton_itb_imageSize, 38);
        spacing = typedArray.getDimension(R.styleable.ImageTextButton_itb_spacing, 5);
        textSize = typedArray.getDimension(R.styleable.ImageTextButton_itb_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        // initView reads the fields set above, so it must run after every attribute read and
        // before recycle.
        initView();

        typedArray.recycle();
    }

    /**
     * Applies the resolved fields to the children once, during construction.
     */
    private void initView() {
        textView.setText(textName);
        textView.setTextColor(textColor);
        // Set in pixels because getDimension has already converted sp values; for example, 11sp at
        // a font scale factor of 2 arrives as 22 px and is not scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        imageView.setImageResource(imageSrc);
        // Replaces the image's layout params with an imageSize square, for example 38 by 38 px
        // when unset, truncating the float.
        imageView.setLayoutParams(new LinearLayout.LayoutParams((int) imageSize, (int) imageSize));
        // Copies the text view's current width and height, so that only the top margin changes.
        LinearLayout.LayoutParams textlayoutParams = new LinearLayout.LayoutParams(textView.getLayoutParams());
        textlayoutParams.setMargins(0, (int) spacing, 0, 0);
        textView.setLayoutParams(textlayoutParams);
    }
}
