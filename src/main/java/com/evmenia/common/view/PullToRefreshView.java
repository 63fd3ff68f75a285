/*
 * Lets the one scrolling child from the layout file be pulled past its ends, and does all of the
 * motion by changing the top margin of the header, which sits first in this vertical LinearLayout.
 * A more negative margin slides the content and footer up, and a margin near zero brings the
 * header down into view. The intercept pass uses the finger's travel, and whether the child can
 * still scroll that way, to decide if a pull starts and in which direction (mPullState).
 * onTouchEvent then moves the margin on each move and, on release, either starts a refresh and
 * calls the listener or puts the header back at rest. Header and footer keep separate states, and
 * while either is refreshing the intercept pass starts no new pull until the owner calls the
 * matching complete method.
 */
package com.evmenia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmenia.common.R;
import com.evmenia.common.StringTool;

/**
 * 下拉刷新、上拉加载: wraps one scrolling child (a list, grid or scroll view) in a layout file. A pull
 * down at the top of the child shows the header and, released far enough, calls
 * OnHeaderRefreshListener; a pull up at its end shows the footer and calls OnFooterRefreshListener.
 * The owner ends each with onHeaderRefreshComplete() / onFooterRefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * States of mHeaderState and mFooterState: not yet far enough, far enough to refresh on
     * release, and loading until the owner's complete call.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    /**
     * Values of mPullState, the direction chosen when a pull is intercepted; an int field starts
     * at 0, which is PULL_UP_STATE.
     */
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;
    /** finger travel → header travel */
    private static final float RATIO = 0.4f;

    private View mHeaderView;
    private View mFooterView;
    private View mContentView;
    /**
     * Measured once when the views are inflated; the header's rest margin is minus this height,
     * and a footer refresh needs the margin at minus the sum of both heights.
     */
    private int mHeaderViewHeight;
    private int mFooterViewHeight;
    private ImageView mHeaderImageView;
    private ImageView mFooterImageView;
    private TextView mHeaderTextView;
    private TextView mFooterTextView;
    private TextView mHeaderUpdateTextView;
    private ProgressBar mHeaderProgressBar;
    private ProgressBar mFooterProgressBar;

    /**
     * Raw screen Y, which unlike view-relative Y does not shift as this layout moves under the
     * finger.
     */
    private int mLastMotionY;
    private int mTouchSlop;
    private int mHeaderState = PULL_TO_REFRESH;
    private int mFooterState = PULL_TO_REFRESH;
    private int mPullState;
    /**
     * When false, a downward pull never starts and a header refresh keeps the margin at rest.
     */
    private boolean mIsHead = true;
    private String mLastUpdateTime;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Inflated with this as parent but not attached, so its layout params can be read for
        // measuring; it is added at index 0 before the layout file's child arrives.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        mHeaderViewHeight = measureHeight(mHeaderView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
        // A negative top margin equal to its height puts the header just above the visible area; a
        // 100 px header rests at margin -100.
        params.topMargin = -mHeaderViewHeight;
        addView(mHeaderView, 0, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // header, the one child from the layout file, then the footer
        if (getChildCount() > 1) {
            // Children from the layout file are added after the constructor, so the header is at
            // index 0 and the scrolling child at index 1; without that child no pull starts,
            // because isRefreshViewScroll needs mContentView.
            mContentView = getChildAt(1);
        }
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
        mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
        mFooterViewHeight = measureHeight(mFooterView);
        // Appended after the content, so it stays below the visible area until the header margin
        // goes below minus the header height.
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
    }

    private int measureHeight(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // An exact height from the layout file is kept; otherwise the child takes the height it
        // wants, with no width limit either.
        int heightSpec = p != null && p.height > 0
                ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
        return child.getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the ACTION_DOWN point, which is not updated here, so the slop test
                // sees the whole travel since the finger went down.
                int deltaY = y - mLastMotionY;
                if (isRefreshViewScroll(deltaY)) {
                    // Taking the gesture sends the following moves to onTouchEvent, and the child
                    // gets a cancel.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                // Returning true on down keeps the move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastMotionY;
                if (mPullState == PULL_DOWN_STATE) {
                    headerPrepareToRefresh(deltaY);
                } else if (mPullState == PULL_UP_STATE) {
                    footerPrepareToRefresh(deltaY);
                }
                // Each move applies only the travel since the previous event, so the margin
                // changes step by step.
                mLastMotionY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int topMargin = getHeaderTopMargin();
                if (mPullState == PULL_DOWN_STATE) {
                    // With a 100 px header the margin reaches 0 after 250 px of finger travel (100
                    // / RATIO); anything short of that slides the header back to rest.
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderViewHeight);
                    }
                } else if (mPullState == PULL_UP_STATE) {
                    // With a 100 px header and an 80 px footer the margin must reach -180, which
                    // is 200 px of upward travel from the rest place.
                    if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderViewHeight);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Whether this move should pull the header (at the child's top) or footer (at its end). */
    private boolean isRefreshViewScroll(int deltaY) {
        // No new pull while either end is refreshing, without a content child, or before the
        // finger has passed the touch slop.
        if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mContentView == null
                || Math.abs(deltaY) < mTouchSlop) {
            return false;
        }
        if (deltaY > 0 && mIsHead && mOnHeaderRefreshListener != null
                && !mContentView.canScrollVertically(-1)) {
            mPullState = PULL_DOWN_STATE;
            return true;
        }
        // Likewise, canScrollVertically(1) returning false means the child is at its end; the
        // footer needs only its listener, not mIsHead.
        if (deltaY < 0 && mOnFooterRefreshListener != null && !mContentView.canScrollVertically(1)) {
            mPullState = PULL_UP_STATE;
            return true;
        }
        return false;
    }

    private void headerPrepareToRefresh(int deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // Text and arrow change only when the state flips, not on every move.
        if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
            mHeaderTextView.setText("松开后刷新");
            mHeaderImageView.setRotation(180);
            mHeaderState = RELEASE_TO_REFRESH;
        } else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
            mHeaderTextView.setText("下拉刷新");
            mHeaderImageView.setRotation(0);
            mHeaderState = PULL_TO_REFRESH;
        }
    }

    private void footerPrepareToRefresh(int deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight
                && mFooterState != RELEASE_TO_REFRESH) {
            mFooterTextView.setText("松开后加载");
            mFooterImageView.setRotation(0);
            mFooterState = RELEASE_TO_REFRESH;
        } else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight
                && mFooterState != PULL_TO_REFRESH) {
            mFooterTextView.setText("上拉加载更多");
            mFooterImageView.setRotation(180);
            mFooterState = PULL_TO_REFRESH;
        }
    }

    private int changingHeaderViewTopMargin(int deltaY) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        // Example: a margin of -100 and a 50 px move down give -100 + 20 = -80.
        float newTopMargin = params.topMargin + deltaY * RATIO;
        // no further than the header's height below its rest place, or above it
        if (deltaY > 0 && mPullState == PULL_UP_STATE && Math.abs(params.topMargin) <= mHeaderViewHeight) {
            return params.topMargin;
        }
        if (deltaY < 0 && mPullState == PULL_DOWN_STATE && Math.abs(params.topMargin) >= mHeaderViewHeight) {
            return params.topMargin;
        }
        params.topMargin = (int) newTopMargin;
        mHeaderView.setLayoutParams(params);
        return params.topMargin;
    }

    private void headerRefreshing() {
        showHeaderRefreshing();
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void showHeaderRefreshing() {
        mHeaderState = REFRESHING;
        // With the header turned off the margin stays at rest, so the refreshing state is set
        // without the header showing.
        setHeaderTopMargin(mIsHead ? 0 : -mHeaderViewHeight);
        mHeaderImageView.setVisibility(View.GONE);
        mHeaderProgressBar.setVisibility(View.VISIBLE);
        mHeaderTextView.setText("正在刷新...");
    }

    private void footerRefreshing() {
        mFooterState = REFRESHING;
        // Keeps the layout shifted up, so the footer stays in view while the owner loads.
        setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
        mFooterImageView.setVisibility(View.GONE);
        mFooterProgressBar.setVisibility(View.VISIBLE);
        mFooterTextView.setText("加载中...");
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        mHeaderView.setLayoutParams(params);
        invalidate();
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    /** Shows the header in its refreshing state, for a load the owner starts itself (no callback). */
    public void onHeaderRefreshBegin() {
        showHeaderRefreshing();
    }

    /** Hides the header after a refresh and notes the time. */
    public void onHeaderRefreshComplete() {
        setHeaderTopMargin(-mHeaderViewHeight);
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setRotation(0);
        mHeaderProgressBar.setVisibility(View.GONE);
        mHeaderTextView.setText("下拉刷新");
        mHeaderState = PULL_TO_REFRESH;
        // The time shown is formatted by StringTool with the pattern MM-dd HH:mm.
        mLastUpdateTime = StringTool.parseDateToString(System.currentTimeMillis(), "MM-dd HH:mm");
        mHeaderUpdateTextView.setText("最近更新：" + mLastUpdateTime);
        mHeaderUpdateTextView.setVisibility(View.VISIBLE);
    }

    /** Hides the footer after a page was loaded. */
    public void onFooterRefreshComplete() {
        // The footer is hidden by this same header margin going back to rest, since one margin
        // drives both ends.
        setHeaderTopMargin(-mHeaderViewHeight);
        mFooterImageView.setVisibility(View.VISIBLE);
        mFooterImageView.setRotation(180);
        mFooterProgressBar.setVisibility(View.GONE);
        mFooterTextView.setText("上拉加载更多");
        mFooterState = PULL_TO_REFRESH;
    }

    /** false: no pull-down refresh, the header never shows. */
    public void setIsHead(boolean isHead) {
        mIsHead = isHead;
        // INVISIBLE rather than GONE, so the header keeps its height and the content's resting
        // position does not change.
        mHeaderView.setVisibility(isHead ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    /**
     * 上拉加载更多
     */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * 下拉刷新
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }
}
