/*
 * Draws a divider drawable between the rows of a RecyclerView laid out by a LinearLayoutManager.
 * getItemOffsets reserves a gap the size of the drawable before every row except position 0: above
 * the row when the layout is vertical, to its left when horizontal. onDrawOver then paints the
 * drawable inside those gaps, on top of the rows. Both depend on getOrientation, which throws for
 * any other layout manager. With a null divider, no gap is reserved and nothing extra is drawn.
 */
package com.solrinex.RecyclerView.decorations;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Null when the theme defines no list divider or when null is passed in, so every method
     * checks it before use.
     */
    private Drawable mDivider;


    public DividerItemDecoration(Context context, AttributeSet attrs) {
        // Resolves android:listDivider through the given attributes and the context's theme.
        // recycle() returns the TypedArray for reuse, so it must come after getDrawable.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.listDivider });
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public DividerItemDecoration(final Drawable divider) {
        mDivider = divider;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mDivider == null) {
            return;
        }

        // Positions below 1 get no gap, so dividers sit only between rows and never before the
        // first one.
        if (parent.getChildPosition(view) < 1) {
            return;
        }

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            // Only one side is set. For example, a divider 2 pixels high pushes each later row
            // down by 2 pixels.
            outRect.top = mDivider.getIntrinsicHeight();
        } else {
            outRect.left = mDivider.getIntrinsicWidth();
        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        // Without a divider, this defers to the base class and draws nothing of its own.
        if (mDivider == null) {
            super.onDrawOver(c, parent);
            return;
        }

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            // Dividers span the parent's width inside its left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            // Index 0 is the first attached view, which gets no divider above it. These indexes
            // count the views on screen, not adapter positions.
            for (int i = 1; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int height = mDivider.getIntrinsicHeight();
                // The line fills the gap reserved above the child's top margin. For example, top
                // 120, margin 8 and height 2 give bounds from 110 to 112.
                int top = child.getTop() - params.topMargin - height;
                int bottom = top + height;

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        } else {
            // Vertical dividers span the parent's height inside its top and bottom padding.
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            for (int i = 1; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int width = mDivider.getIntrinsicWidth();
                // Mirrors the vertical case. For example, left 200, margin 4 and width 3 give
                // bounds from 193 to 196, just left of the margin.
                int left = child.getLeft() - params.leftMargin - width;
                int right = left + width;

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

    }


    /**
     * instanceof is false for null, so a RecyclerView with no layout manager also gets the
     * IllegalStateException.
     */
    private int getOrientation(RecyclerView parent) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
        return ((LinearLayoutManager)parent.getLayoutManager()).getOrientation();
    }

}
