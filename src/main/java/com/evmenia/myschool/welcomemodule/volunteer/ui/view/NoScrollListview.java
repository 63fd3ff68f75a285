/*
 * A ListView that measures to its full content height, for use inside a scrolling parent.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NoScrollListview extends ListView {

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度不变，高度根据使用来计算
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size an
        // AT_MOST spec can hold.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
