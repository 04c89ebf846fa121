/*
 * Grid decoration that splits a fixed gap across the columns, so that neighbouring cells together
 * leave one gap between them; includeEdge is always true, so outer edges get the gap too.
 */
package com.zenvaro.imagepicker.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    protected int space;
    private boolean includeEdge = true;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int itemPosition = parent.getChildLayoutPosition(view);//位置
        int column = itemPosition % spanCount;//列
        if (includeEdge) {
            // 包含外边缘：四周都留间距，首行额外留上边距
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            // Only the first row gets a top offset, while every row gets a bottom offset, so rows
            // also end up one gap apart.
            if (itemPosition < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // 不含外边缘：只在条目之间留间距
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (itemPosition >= spanCount) {
                outRect.top = space;
            }
        }
    }

}
