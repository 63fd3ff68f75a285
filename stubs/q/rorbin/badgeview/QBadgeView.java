// Stand-in for BadgeView (q.rorbin.badgeview.QBadgeView): a view that draws a red number badge
// over the corner of a target view. bindTarget puts the target and the badge together in a
// FrameLayout in the target's place. The badge can be dragged off with a finger: let go farther
// than three badge sizes from where it sits, it is gone and the drag listener gets STATE_SUCCEED;
// let go nearer, it goes back.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();

    private View mTargetView;
    private int mNumber;
    private int mGravity = Gravity.END | Gravity.TOP;
    private OnDragStateChangedListener mDragListener;

    private boolean mDragging;
    private float mDragX;
    private float mDragY;

    public QBadgeView(Context context) {
        super(context);
        mBackgroundPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    /**
     * Puts this badge over target. A target already holding a badge from an earlier bind gets this
     * one instead.
     */
    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof BadgeContainer) {
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i) instanceof QBadgeView) {
                    parent.removeViewAt(i);
                }
            }
        } else if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            BadgeContainer container = new BadgeContainer(getContext());
            parent.addView(container, index, lp);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent = container;
        }
        if (parent != null) {
            parent.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mTargetView = target;
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        mNumber = number;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        mTextPaint.setTextSize(isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                size, getResources().getDisplayMetrics()) : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        mDragListener = listener;
        return this;
    }

    private String getText() {
        return mNumber > 99 ? "99+" : String.valueOf(mNumber);
    }

    private float getRadius() {
        String text = getText();
        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        float padding = mTextPaint.getTextSize() * 0.35f;
        return Math.max(mTextBounds.width(), mTextBounds.height()) / 2f + padding;
    }

    /** Where the badge's centre sits when not dragged. */
    private float[] getHome() {
        float r = getRadius();
        int horizontal = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float x = horizontal == Gravity.LEFT ? r
                : horizontal == Gravity.CENTER_HORIZONTAL ? getWidth() / 2f : getWidth() - r;
        float y = vertical == Gravity.BOTTOM ? getHeight() - r
                : vertical == Gravity.CENTER_VERTICAL ? getHeight() / 2f : r;
        return new float[]{x, y};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mNumber == 0) {
            return;
        }
        float r = getRadius();
        float[] home = getHome();
        float x = mDragging ? mDragX : home[0];
        float y = mDragging ? mDragY : home[1];
        String text = getText();
        float halfWidth = Math.max(r, mTextBounds.width() / 2f + r / 2);
        canvas.drawRoundRect(x - halfWidth, y - r, x + halfWidth, y + r, r, r, mBackgroundPaint);
        canvas.drawText(text, x, y - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mNumber == 0 || mDragListener == null) {
            return false;
        }
        float r = getRadius();
        float[] home = getHome();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (Math.hypot(event.getX() - home[0], event.getY() - home[1]) > r * 1.5f) {
                    return false;
                }
                mDragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                mDragX = event.getX();
                mDragY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragX = event.getX();
                mDragY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                boolean away = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.hypot(event.getX() - home[0], event.getY() - home[1]) > r * 6;
                if (away) {
                    mNumber = 0;
                    // Only STATE_SUCCEED is ever reported here. BadgeView also tells this listener
                    // when a drag starts, is under way and is cancelled.
                    mDragListener.onDragStateChanged(OnDragStateChangedListener.STATE_SUCCEED,
                            this, mTargetView);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** The FrameLayout that takes the target's place and holds the target and its badge. */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
