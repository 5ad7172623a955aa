/*
 * Text view that always carries the privemex_point drawable at its start edge, with
 * privemex_point_padding between drawable and text; it has only the XML inflation constructor.
 */
package com.cn.privemex.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cn.privemex.R;

/**
 * 选中时在文字前显示一个圆点
 */
public class PointTextView extends AppCompatTextView {

    public PointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.privemex_point, 0, 0, 0);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.privemex_point_padding));
    }
}
