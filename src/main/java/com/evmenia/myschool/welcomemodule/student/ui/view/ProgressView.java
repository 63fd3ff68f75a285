/*
 * Draws a vertical progress strip down the left edge of a LinearLayout: a grey track, and a green
 * fill from the top down to index/total of the view height. A rotated "完成index/total" label sits
 * at the end of the fill. setPercent and show store state and request a redraw. onDraw paints the
 * strip and, after show(true), the label beneath the children; with show false, dispatchDraw
 * paints the same label over the children. While total is still -1, both paths skip the label.
 */
package com.evmenia.myschool.welcomemodule.student.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 自定义进度条
 */

public class ProgressView extends LinearLayout {

    private Paint mPaint;

    private int index = 0;
    /**
     * -1 marks that setPercent has not run; both draw paths return before drawing text while it
     * holds.
     */
    private int total = -1;
    /**
     * A caller-supplied size that scales everything through integer division: strip width
     * width/50, text size width/100*4, label x width/45+10. With the default of 10, width/50 is 0,
     * so the strip has no width.
     */
    private int width = 10;
    private boolean isShow = false;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // LinearLayout skips onDraw by default, and without this call the strip would never be
        // painted.
        setWillNotDraw(false);
    }

    public void setPercent(int index, int total, int width) {
        this.index = index;
        this.total = total;
        this.width = width;
        // postInvalidate lets setPercent be called from a thread other than the UI thread.
        this.postInvalidate();
    }

    public void show(boolean isShow) {
        this.isShow = isShow;
        this.postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isShow) {
            float percent = (float) index
                    / (float) total;

            if (total == -1)
                return;
            String conCotant = "完成" + index
                    + "/" + total;
            // Example for width 900: label x = 900/45+10 = 30, text size = 900/100*4 = 36, strip
            // width = 900/50 = 18.
            float charWidth = width / 45 + 10;
            mPaint.setTextSize((float) (width
                    / 100 * 4));
            float textLenggth = mPaint
                    .measureText(conCotant);

            String text = "完成" + index +
                    "/" + this.total;
            // The label's anchor is half the measured text length above height*percent, and the
            // canvas rotates 90° about that anchor. Example: height 600, index 3, total 6 gives an
            // anchor y of 300 minus half the text length.
            if (index != 0) {
                canvas.rotate(90, charWidth,
                        (float) (this.getHeight() * percent)
                                - (float) (textLenggth / 2));
                canvas.drawText(text, charWidth,
                        (float) (this.getHeight() * percent)
                                - (float) (textLenggth / 2),
                        mPaint);
                // Rotating back about the same point keeps later drawing unrotated.
                canvas.rotate(-90, charWidth,
                        (float) (this.getHeight() * percent)
                                - (float) (textLenggth / 2));

            } else {
                // At index 0 the fill edge is the top, so the anchor moves down by the text's
                // bound height to keep the label inside the view.
                Rect bound = new Rect();
                mPaint.getTextBounds(text, 0, text.length(),
                        bound);
                canvas.rotate(90, charWidth,
                        bound.height());
                canvas.drawText(text, charWidth,
                        bound.height(),
                        mPaint);
                canvas.rotate(-90, charWidth,
                        bound.height());
            }

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on each draw, so the fill follows the latest setPercent values.
        float percent = (float) index / (float) total;
        // 背景
        mPaint.setColor(Color.parseColor("#b4b4b4"));
        canvas.drawRect(0, 0, width / 50, getHeight(), mPaint);
        // 进度
        mPaint.setColor(Color.parseColor("#3fcc59"));
        canvas.drawRect(0, 0, width / 50, getHeight() * percent,
                mPaint);

        // 文字
        if (isShow) {
            // Returning here skips only the label, because the track and fill above are already
            // drawn.
            if (total == -1)
                return;
            String conCotant = "完成" + index + "/" + total;
            float charWidth = width / 45 + 10;
            mPaint.setTextSize((float) (width / 100 * 4));
            float textLenggth = mPaint
                    .measureText(conCotant);

            String text = "完成" + index
                    + "/" + total;
            if (index != 0) {
                canvas.rotate(90, charWidth,
                        (float) (getHeight() * percent)
                                - (float) (textLenggth / 2));
                canvas.drawText(text,
                        charWidth,
                        (float) (getHeight() * percent)
                                - (float) (textLenggth / 2),
                        mPaint);
                canvas.rotate(-90, charWidth,
                        (float) (getHeight() * percent)
                                - (float) (textLenggth / 2));
            } else {
                Rect bound = new Rect();
                mPaint.getTextBounds(text, 0,
                        text.length(), bound);
                canvas.rotate(90, charWidth,
                        bound.height());
                canvas.drawText(text, charWidth,
                        bound.height(), mPaint);
                canvas.rotate(-90, charWidth,
                        bound.height());
            }

        }

    }

}
