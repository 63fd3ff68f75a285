package com.evmenia.myschool.carrieroperator.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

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
            // Each candidate height is the child's rows (five, or six for a month that needs them)
            // plus 5dp, rounded up to whole pixels. For example, five rows of a 40px child at
            // density 2 give 200 + 10 = 210.
            int h = child.getMeasuredHeight()*((((GridView) child).getCount()+6)/7)+(int)Math.ceil(5f*scale);
            if(h > height) height = h;
        }
        // The pager is forced to the tallest candidate. With no children, the height is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec( height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
