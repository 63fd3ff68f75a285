/*
 * A GridView that measures its height against a very large AT_MOST bound, so it grows to show
 * every item instead of scrolling inside itself.
 */
package com.evmenia.myschool.newcampuscard.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 高度不受限、显示全部条目的 GridView
 */

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the height spec is replaced. The width spec from the parent passes through
        // unchanged.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(536870911,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
