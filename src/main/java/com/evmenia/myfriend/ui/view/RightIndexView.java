/*
 * Builds a vertical column of letter TextViews in setData and takes every touch away from them.
 * onTouchEvent maps the touch's y to a child index with positionAt and reports that index and its
 * letter to the listener. mLastPosition remembers the last reported index within one gesture, so a
 * slide reports each letter once; down, up and cancel reset it.
 */
package com.evmenia.myfriend.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 通讯录右侧字母索引：按下或滑动到某个字母时通过 OnRightTouchMoveListener 通知列表滚动到该字母
 */
public class RightIndexView extends LinearLayout {

    /**
     * Index i here matches child i, because setData adds one TextView per letter in order; showTip
     * reads its letter by that index.
     */
    private ArrayList<String> mLetters = new ArrayList<String>();
    private OnRightTouchMoveListener onRightTouchMoveListener;
    /**
     * -1 means no letter has been reported yet in the current gesture.
     */
    private int mLastPosition = -1;

    public RightIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置索引字母（已排序，"#" 在最后）
     */
    public void setData(ArrayList<String> letters) {
        // Null becomes an empty list, so later lookups never see null.
        mLetters = letters == null ? new ArrayList<String>() : letters;
        // Old letters are removed first, so each call replaces the column instead of adding to it.
        removeAllViews();
        for (String letter : mLetters) {
            TextView textView = new TextView(getContext());
            textView.setText(letter);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setGravity(Gravity.CENTER);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnRightTouchMoveListener(OnRightTouchMoveListener onRightTouchMoveListener) {
        this.onRightTouchMoveListener = onRightTouchMoveListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true here means the letter views never get touches; all of them go to
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting on down lets the letter from the previous gesture be reported again.
                mLastPosition = -1;
                // fall through
            case MotionEvent.ACTION_MOVE:
                int position = positionAt(event.getY());
                // 同一个字母只通知一次
                if (position != -1 && position != mLastPosition) {
                    mLastPosition = position;
                    if (onRightTouchMoveListener != null) {
                        onRightTouchMoveListener.showTip(position, mLetters.get(position), true);
                    }
                }
                // Returning true keeps the move, up and cancel events of this gesture coming here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastPosition = -1;
                return true;
        }
        // Any other action is left to LinearLayout.
        return super.onTouchEvent(event);
    }

    /**
     * 触点所在的字母位置，超出上下两端时取第一个或最后一个字母
     */
    private int positionAt(float y) {
        // With child tops 10, 30, 50 and bottoms 30, 50, 70, y=5 gives 0, y=35 gives 1, and y=90
        // gives 2, the last letter.
        int count = getChildCount();
        // With no letters, -1 comes back, and onTouchEvent reports nothing.
        if (count == 0) {
            return -1;
        }
        if (y < getChildAt(0).getTop()) {
            return 0;
        }
        for (int i = 0; i < count; i++) {
            if (y < getChildAt(i).getBottom()) {
                return i;
            }
        }
        return count - 1;
    }

    public interface OnRightTouchMoveListener {
        void showTip(int position, String indexText, boolean isNeedScroll);
    }
}
