// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout
// around one scrolling child (the list). When the list is at its top and is pulled down past the
// header height, releasing it starts a refresh (OnRefreshListener); at its end pulled up past the
// footer height, a load-more (OnLoadMoreListener). The list stays moved aside, with a line of text
// in the gap, until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    /** The finger moves the list by this part of its own way. */
    private static final float DRAG_RATE = 0.5f;

    private final int mTouchSlop;
    private final int mHeaderHeight;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mState = IDLE;
    private float mDownY;
    private float mOffset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * density);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == REFRESHING) {
                    close();
                }
            }
        }, delayed);
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == LOADING) {
                    close();
                }
            }
        }, delayed);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null || mState != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mRefreshListener != null && !content.canScrollVertically(-1)) {
                    mState = PULL_DOWN;
                    mDownY = ev.getY();
                    return true;
                }
                if (dy < -mTouchSlop && mLoadMoreListener != null && !content.canScrollVertically(1)) {
                    mState = PULL_UP;
                    mDownY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the list did not take the touch (an empty list, say).
                mDownY = ev.getY();
                return mState == IDLE && (mRefreshListener != null || mLoadMoreListener != null);
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mState == IDLE) {
                    if (dy > mTouchSlop && mRefreshListener != null) {
                        mState = PULL_DOWN;
                    } else if (dy < -mTouchSlop && mLoadMoreListener != null) {
                        mState = PULL_UP;
                    }
                    mDownY = ev.getY();
                } else if (mState == PULL_DOWN) {
                    setOffset(Math.max(0, dy * DRAG_RATE));
                } else if (mState == PULL_UP) {
                    setOffset(Math.min(0, dy * DRAG_RATE));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mState == PULL_DOWN && released && mOffset >= mHeaderHeight) {
                    startRefresh();
                } else if (mState == PULL_UP && released && -mOffset >= mHeaderHeight) {
                    startLoadMore();
                } else if (mState == PULL_DOWN || mState == PULL_UP) {
                    close();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        mState = REFRESHING;
        setOffset(mHeaderHeight);
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mState = LOADING;
        setOffset(-mHeaderHeight);
        mLoadMoreListener.onLoadMore(this);
    }

    /**
     * The list jumps back to zero at once here, as it does to the header height in startRefresh
     * and startLoadMore; the library animates the list back and forth instead.
     */
    private void close() {
        mState = IDLE;
        setOffset(0);
    }

    private void setOffset(float offset) {
        mOffset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset == 0) {
            return;
        }
        String text;
        if (mState == REFRESHING) {
            text = "正在刷新...";
        } else if (mState == LOADING) {
            text = "正在加载...";
        } else if (mOffset > 0) {
            text = mOffset >= mHeaderHeight ? "释放立即刷新" : "下拉可以刷新";
        } else {
            text = -mOffset >= mHeaderHeight ? "释放立即加载" : "上拉加载更多";
        }
        float gapCenter = mOffset > 0 ? mOffset / 2 : getHeight() + mOffset / 2;
        float baseline = gapCenter - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, mTextPaint);
    }
}
