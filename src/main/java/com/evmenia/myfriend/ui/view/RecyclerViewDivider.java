/*
 * Reserves a gap after each list item in getItemOffsets and paints the divider drawable into that
 * gap in onDraw. Both methods use the same mDividerSize, which the constructor fixes from the
 * drawable's height for vertical lists or its width otherwise. Any orientation value other than
 * VERTICAL is treated as horizontal.
 */
package com.evmenia.myfriend.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在每一项之后画一条 drawableRes 指定的分割线
 * orientation 为 LinearLayoutManager.VERTICAL 时画在项的下方，HORIZONTAL 时画在项的右侧
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int mOrientation;
    /**
     * Divider thickness in pixels; it is always at least 1 after the constructor runs.
     */
    private int mDividerSize;

    public RecyclerViewDivider(Context context, int orientation, int drawableRes) {
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        // For example, a drawable 2 px high gives a 2 px gap under each item of a vertical list.
        mDividerSize = mOrientation == LinearLayoutManager.VERTICAL
                ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // 纯色分割线没有固有尺寸时按 1 像素画
        if (mDividerSize <= 0) {
            mDividerSize = 1;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom (or, below, the right) offset is set, so every item, the last one
            // included, gets a gap after it, and none is added before the first.
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The divider spans the list's width inside its padding, not the item's own width.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts just after the child and its bottom margin; with a zero margin
                // this is exactly the gap reserved in getItemOffsets.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, right, top + mDividerSize);
                mDivider.draw(c);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The horizontal case mirrors the vertical one: a full-height line just right of
                // each child and its right margin.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, top, left + mDividerSize, bottom);
                mDivider.draw(c);
            }
        }
    }
}
