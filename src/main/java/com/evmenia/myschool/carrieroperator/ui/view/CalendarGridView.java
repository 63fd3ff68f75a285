/*
 * Sets up, in code alone, the seven-column grid of calendar day cells: full width, wrap-content
 * height, 2px gaps, a transparent background and selector, and a left padding that centres the
 * columns.
 */
package com.evmenia.myschool.carrieroperator.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * Description: 日历中的day日期，GridView
 */
public class CalendarGridView extends GridView {

    public CalendarGridView(Context context) {
        super(context);
        setGirdView();
    }

    private void setGirdView() {
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setNumColumns(7);
        setGravity(Gravity.CENTER);
        setVerticalSpacing(2);
        setHorizontalSpacing(2);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The context must be an Activity, or this cast fails. The left padding is half the pixels
        // left over when the width is split into seven whole columns: a width of 1080 gives
        // 154-pixel columns that use 1078 pixels, so p is 1.
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int singleGrid=display.getWidth()/7;
        int p=(display.getWidth()-singleGrid*7)/2;
        setPadding(p, 0, 0, 0);
    }

}
