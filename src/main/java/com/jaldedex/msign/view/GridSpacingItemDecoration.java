package com.jaldedex.msign.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid item spacing. With includeEdge, spacing also goes on the outer left, right and top edges.
 * The left and right shares per column always add up to one spacing between neighbours.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
private int spanCount;
private int spacing;
private boolean includeEdge;

public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
    this.spanCount = spanCount;
    this.spacing = spacing;
    this.includeEdge = includeEdge;
    }

@Override
public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
int position = parent.getChildAdapterPosition(view); // item position
int column = position % spanCount; // item column

    if (includeEdge) {
        // Example with spanCount 3 and spacing 30. Columns get left/right 30/10, 20/20 and 10/30,
        // so each inner gap is 10+20=30. Integer division truncates when spacing is not a multiple
        // of spanCount.
        outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
        outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

    if (position < spanCount) { // top edge
        outRect.top = spacing;
    }
        outRect.bottom = spacing; // item bottom
    } else {
        // Example with spanCount 3 and spacing 30. Columns get left/right 0/20, 10/10 and 20/0, so
        // the outer edges are 0 and inner gaps stay 30.
        outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
        outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
    if (position >= spanCount) {
        outRect.top = spacing; // item top
    }
    }
    }
}
