/*
 * Draws the 27 entries of LETTERS in equal slots down the view and maps a touch's Y position to a
 * slot. The chosen slot is drawn bold in the highlight color, and a shaded background shows while
 * the finger is down. The listener and the dialog hear only of changes of slot; lifting or
 * cancelling clears the choice and hides the dialog.
 */
package com.evmenia.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A–Z (and #) index bar beside a name list. Touching or sliding over a letter reports it to the
 * listener and shows it in the big letter view given by setTextView.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    /**
     * Index into LETTERS of the highlighted slot, or -1 when nothing is touched.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView textDialog;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view that shows the touched letter in the middle of the screen. */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float singleHeight = (float) height / LETTERS.length;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.reset();
            paint.setAntiAlias(true);
            // Text is 12 dp unless the slot is smaller; the paint is reset on each pass so the
            // bold typeface of the chosen letter does not carry over.
            paint.setTextSize(Math.min(12 * density, singleHeight * 0.9f));
            paint.setColor(i == choose ? Color.parseColor("#00BEEA") : Color.parseColor("#666666"));
            if (i == choose) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            }
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // Centers the glyph in its slot: in a 540 px view each slot is 20 px, so C (i = 2) is
            // centered at y = 50, and subtracting half of ascent plus descent moves the baseline
            // to match.
            float y = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Example: a touch at y = 100 in a 540 px view gives 100 / 540 × 27 = 5, letter F; touches
        // past the bottom give 27 or more and are ignored below.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        setBackgroundColor(Color.parseColor("#22000000"));
        if (c != choose && c >= 0 && c < LETTERS.length) {
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (textDialog != null) {
                textDialog.setText(LETTERS[c]);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
