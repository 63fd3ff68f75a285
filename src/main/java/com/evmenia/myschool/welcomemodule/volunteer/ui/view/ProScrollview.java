/*
 * A ScrollView that takes over a touch stream only when it would intercept anyway and its gesture
 * detector sees a drag that is more vertical than horizontal. Mostly horizontal drags are left to
 * child views.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ProScrollview extends ScrollView {

    private GestureDetector mGestureDetector;

    public ProScrollview(Context context) {
        this(context, null);
    }

    public ProScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returns true when the vertical move is larger than the horizontal one; a diagonal
            // with equal moves returns false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

    View.OnTouchListener mGestureListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the detector only receives the events that the ScrollView
        // itself would intercept.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }
}
