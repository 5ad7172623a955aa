/*
 * Builds a compound view from view_line_button with an icon and a label, using the same
 * ImageTextButton attribute set as the image-text control. The constructors chain to the
 * three-argument one. That constructor inflates the layout, looks up the children, resolves the
 * attributes into fields, applies them in initView and then recycles the TypedArray.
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

public class LineArrowButton extends LinearLayout {

    /**
     * Resolved attribute values: colours are ARGB ints, and sizes are floats in pixels.
     */
    private int textColor;
    private int textColorSelected;
    private ImageView imageView;
    private TextView textView;
    private int imageSrc;
    private int imageSrcSelected;
    private float imageSize;
    private String textName;
    private float spacing;
    private float textSize;

    public LineArrowButton(Context context) {
        this(context, null);
    }

    public LineArrowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineArrowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout's children to this view; the findViewById lookups below depend on
        // it.
        inflate(context, R.layout.view_line_button, this);
        //图片
        imageView = this.findViewById(R.id.line_button_image);
        //文字
        textView = this.findViewById(R.id.line_button_text);
        // Attributes match ImageTextButton. Only the defaults differ: a 22 px icon and a text
        // size of 15sp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton);
        textColor = typedArray.getColor(R.styleable.ImageTextButton_itb_textColor, context.getResources().getColor(R.color.color_333333));
        textColorSelected = typedArray.getColor(R.styleable.ImageTextButton_itb_textColorSelected, textColor);
        imageSrc = typedArray.getResourceId(R.styleable.ImageTextButton_itb_imageSrc, Color.GREEN);
        imageSrcSelected = typedArray.getResourceId(R.styleable.ImageTextButton_itb_imageSrcSelected, imageSrc);
        textName = typedArray.getString(R.styleable.ImageTextButton_itb_textName);
        // With no itb_imageSize, the icon is 22 raw pixels, so it appears physically smaller on
        // denser screens.
        imageSize = typedArray.getDimensionPixelSize(R.styleable.ImageTextButton_itb_imageSize, 22);
        spacing = typedArray.getDimension(R.styleable.ImageTextButton_itb_spacing, 5);
        // The 15sp default is converted to pixels here, for example 30 px at a font scale factor
        // of 2.
        textSize = typedArray.getDimension(R.styleable.ImageTextButton_itb_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        // Must run before recycle, because it only reads fields already copied out of the array.
        initView();

        typedArray.recycle();
    }

    private void initView() {
        textView.setText(textName);
        textView.setTextColor(textColor);
        // Uses pixel units because textSize is already converted and would otherwise be scaled
        // twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        imageView.setImageResource(imageSrc);
        // The icon becomes an imageSize square, for example 22 by 22 px when the attribute is
        // unset.
        imageView.setLayoutParams(new LinearLayout.LayoutParams((int) imageSize, (int) imageSize));
        LinearLayout.LayoutParams textlayoutParams = new LinearLayout.LayoutParams(textView.getLayoutParams());
        textlayoutParams.setMargins((int) spacing, 0, 0, 0);
    }
}
