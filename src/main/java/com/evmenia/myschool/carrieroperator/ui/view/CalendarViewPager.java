package com.evmenia.myschool.carrieroperator.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description: 自适应高度的ViewPager
 */
public class CalendarViewPager extends ViewPager {
    private float scale=0f;
    public CalendarViewPager(Context context) {
        super(context);
        scale = context.getResources().getDisplayMetrics().density;
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scale = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Each candidate height is five rows of the child plus 5dp, rounded up to whole
            // pixels. For example, a 40px child at density 2 gives 200 + 10 = 210.
            int h = child.getMeasuredHeight()*5+(int)Math.ceil(5f*scale);
            if(h > height) height = h;
        }
        // The pager is forced to the tallest candidate. With no children, the height is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec( height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
