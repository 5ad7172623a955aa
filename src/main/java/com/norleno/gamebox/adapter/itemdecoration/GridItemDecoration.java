/*
 * Spreads a fixed pixel gap across grid cells so that every column gap and every row gap equals
 * space. No gap is added at the outer edges, and each cell gives up the same total width.
 */
package com.norleno.gamebox.adapter.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.privemex.utils.BtBoxUtils;

/**
 * 网格列表：列与列之间、行与行之间留出相同的间距（dp），四周不留
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GridItemDecoration(Context context, int spaceDp) {
        space = BtBoxUtils.dip2px(context, spaceDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Throws ClassCastException unless the list uses a GridLayoutManager. Because the column
        // is taken from the position, each item is assumed to take exactly one span.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With 3 columns and space 10, the cells get left/right offsets of 0/7, 3/4 and 6/0. Each
        // inner gap is then 7+3 = 10 and 4+6 = 10, because one cell's right and the next cell's
        // left always add up to space.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.top = position < spanCount ? 0 : space;
    }
}
