/*
 * RecyclerView decoration that adds the same inset on all four sides of each item, read from
 * privemex_item_space.
 */
package com.cn.privemex.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.privemex.R;

/**
 * 列表项四周留出相同的间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int space = view.getResources().getDimensionPixelSize(R.dimen.privemex_item_space);
        // Neighbouring insets add up: with space 8px, items sit 16px apart but only 8px from the
        // list edges.
        outRect.set(space, space, space, space);
    }
}
