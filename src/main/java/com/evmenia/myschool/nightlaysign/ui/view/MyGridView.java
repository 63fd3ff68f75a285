package com.evmenia.myschool.nightlaysign.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Expand to full height so the grid can sit inside a scrolling parent
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(   
                Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST));   
    }
}
