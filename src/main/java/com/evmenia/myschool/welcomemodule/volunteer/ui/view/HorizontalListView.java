/*
 * Lays out every view an adapter produces in one horizontal LinearLayout inside a scroll view, and
 * rebuilds the whole row whenever the adapter reports a change. Views are created fresh each time,
 * with no recycling.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：adapter 的每一项排成一行，数据变化时重建
 */
public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout row;
    private ListAdapter adapter;
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Detaches from the old adapter so its later changes no longer rebuild this row; the new
        // adapter must not be null.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }

    /** Scrolls the item at position into view. */
    public void setSelection(int position) {
        // Child indexes equal adapter positions because fill adds views in order; any other value
        // is ignored.
        if (position >= 0 && position < row.getChildCount()) {
            View child = row.getChildAt(position);
            smoothScrollTo(child.getLeft(), 0);
        }
    }
}
