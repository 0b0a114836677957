package com.jaldedex.msign.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a flow (wrapping) list. GridSpacingItemDecoration works out offsets from the item's
 * column, which a flow layout does not have: with one span it puts no gap between items on a row
 * and a top gap on every item but the first. Here every item gets the same fixed offsets instead:
 * spacing on its right and bottom, so neighbours and rows are spacing apart. With includeEdge the
 * left and top get spacing too. spanCount is kept for the same constructor but not needed.
 */
public class FixedGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean includeEdge;

    public FixedGridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = spacing;
        outRect.bottom = spacing;
        if (includeEdge) {
            outRect.left = spacing;
            outRect.top = spacing;
        }
    }
}
