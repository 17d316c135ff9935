/*
 * Spaces items as if they are laid out in two columns. Every item gets left and bottom spacing,
 * odd positions also get right spacing, and positions 0 and 1 get top spacing. Example with
 * spacing 8: position 3 gets left 8, right 8, bottom 8 and top 0.
 */
package com.valsanor.touchread.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
            .State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        if (parent.getChildLayoutPosition(view) % 2 != 0) {
            outRect.right = spacing;
        }

        if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition
                (view) == 1) {
            outRect.top = spacing;
        }
    }

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }
}
