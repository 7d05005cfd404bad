/*
 * A ViewGroup with a grid of equal cells. onMeasure forces every visible child to exactly one cell
 * and counts rows. onLayout then places the visible children in order, row by row. GONE children
 * are skipped in both passes.
 */
package com.dorvoza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in cells of mCellWidth x mCellHeight pixels, starting a new
 * row when the next cell would not fit in the width.
 */
public class FixGridLayout extends ViewGroup {

    private int mCellWidth = 300;
    private int mCellHeight = 60;

    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * requestLayout makes the new cell size go through measure and layout again.
     */
    public void setmCellWidth(int w) {
        mCellWidth = w;
        requestLayout();
    }

    public void setmCellHeight(int h) {
        mCellHeight = h;
        requestLayout();
    }

    /**
     * Cells per row for the given width; at least one, so a narrow view still stacks its cells.
     */
    private int columns(int width) {
        // For width 1000, padding 20 on each side and cells 300 wide: 960 / 300 = 3 columns.
        return Math.max(1, (width - getPaddingLeft() - getPaddingRight()) / mCellWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = 0;
        // EXACTLY specs ignore the children's own layout params; each child gets one cell.
        int cellW = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
        int cellH = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(cellW, cellH);
                count++;
            }
        }
        // With an unspecified width, all cells fit in one row.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getPaddingLeft() + getPaddingRight() + count * mCellWidth
                : MeasureSpec.getSize(widthMeasureSpec);
        // Ceiling division: 7 cells in 3 columns make 3 rows.
        int rows = (count + columns(width) - 1) / columns(width);
        int height = getPaddingTop() + getPaddingBottom() + rows * mCellHeight;
        // resolveSize lets an exact or at-most parent spec override or cap the computed height.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Columns are recomputed from the final width, which can differ from the measured one.
        int columns = columns(r - l);
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // index counts only visible children, so GONE children leave no gap; index 4 with 3
            // columns goes to column 1 of row 1.
            int left = getPaddingLeft() + (index % columns) * mCellWidth;
            int top = getPaddingTop() + (index / columns) * mCellHeight;
            child.layout(left, top, left + mCellWidth, top + mCellHeight);
            index++;
        }
    }
}
