/*
 * Measures and places its children in wrapping rows. onMeasure and onLayout run the same wrap
 * test, so the rows that are measured are the rows that get placed. Each pass walks the children
 * in index order, keeping an x cursor, the top y of the current row and the height of that row's
 * tallest child. A child that would cross the right padding edge starts a new row, below the
 * tallest child plus verticalSpacing. The first child on a row is never wrapped, so a child wider
 * than the space still gets a row of its own. Both spacing setters request a fresh layout.
 */
package com.jaldedex.msign.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit.
 * Gone children take no space. Padding is honoured; spacing goes only between children and rows.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Gap in pixels between neighbours on one row. It is 0 until set, because neither constructor
     * reads attributes.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit everything goes on one row.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();

        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        // Keeps the first child of each row from wrapping and from getting a leading gap.
        boolean rowEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Example with padding 0, maxRight 100, spacing 10 and widths 40, 40, 40: the second
            // child needs 40+10+40=90, which fits; the third needs 90+10+40=140 > 100, so it
            // wraps.
            if (!rowEmpty && x + horizontalSpacing + childWidth > maxRight) {
                // Wrap to a new row.
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
                rowEmpty = true;
            }
            if (!rowEmpty) {
                x += horizontalSpacing;
            }
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            // The widest row's right edge, left padding included, so adding the right padding
            // gives the wanted width.
            usedWidth = Math.max(usedWidth, x);
            rowEmpty = false;
        }
        int wantedWidth = usedWidth + getPaddingRight();
        // y is the top of the last row, so that row's height is added once. With no visible
        // children only the vertical padding remains.
        int wantedHeight = y + rowHeight + getPaddingBottom();
        // resolveSize caps the wanted size at an AT_MOST limit or replaces it with an EXACTLY
        // size.
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final width given by the parent, so the rows match onMeasure only when this
        // width equals the one that was measured against.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        boolean rowEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (!rowEmpty && x + horizontalSpacing + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
                rowEmpty = true;
            }
            if (!rowEmpty) {
                x += horizontalSpacing;
            }
            // Each child keeps its measured size and sits at the top of its row.
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            rowEmpty = false;
        }
    }
}
