/*
 * Draws the adapter's items as a vertical wheel without child views. buildItems fills an
 * unattached LinearLayout with the views for the items around currentItem, and onDraw shifts that
 * layout so the current item sits in the middle band, moved by scrollingOffset. Touches go through
 * a GestureDetector; drags and flings both end in doScroll, which moves the offset and changes
 * currentItem by one item for each half row passed, telling the changing listeners. The Scroller
 * drives flings and the final settle in computeScroll, and scroll listeners hear a single start
 * and then a single finish.
 */
package com.evmenia.common.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.evmenia.common.view.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: the adapter's items in a vertical wheel, visibleItems high, the current item
 * between two lines in the middle. Dragging moves the items (every item passed is reported to the
 * changing listeners), a fling keeps them going, and on release the wheel settles on the nearest
 * item and then reports the end of scrolling.
 */
public class DateWheelView extends View {

	/**
	 * Length in ms of the settle that brings scrollingOffset back to 0.
	 */
	private static final int JUSTIFY_DURATION = 200;

	private AbstractWheelTextAdapter1 viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight = 0;
	/** 当前项离中线的像素, positive while the items are pulled down */
	private int scrollingOffset = 0;

	/** the item views around the current item, drawn in place of children */
	private LinearLayout itemsLayout;
	/** index of itemsLayout's first child */
	private int firstItem;
	/**
	 * Item views keyed by item index, kept between builds so views still in range are reused.
	 */
	private SparseArray<View> boundViews = new SparseArray<View>();
	/**
	 * Set when currentItem, the adapter or visibleItems changes; the next measure or draw rebuilds
	 * itemsLayout.
	 */
	private boolean itemsDirty = true;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Scroller position already applied, so computeScroll hands doScroll only the new distance.
	 */
	private int lastScrollY;
	/**
	 * True while the Scroller runs the settle rather than a fling.
	 */
	private boolean justifying;
	/**
	 * Makes sure scroll listeners get one start, and then one finish, for each scroll.
	 */
	private boolean isScrollingPerformed;

	private Paint linePaint;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	private List<OnDateWheelChangedListener> changingListeners = new ArrayList<OnDateWheelChangedListener>();
	private List<OnDateWheelScrollListener> scrollingListeners = new ArrayList<OnDateWheelScrollListener>();

	public DateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#D0D0D0"));
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		int[] colors = {0xEEFFFFFF, 0x00FFFFFF};
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
	}

	/** 可见的项目数 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		itemsDirty = true;
		requestLayout();
		invalidate();
	}

	public void setViewAdapter(AbstractWheelTextAdapter1 adapter) {
		viewAdapter = adapter;
		boundViews.clear();
		itemsLayout.removeAllViews();
		scrollingOffset = 0;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Keeps the current index inside the new item range; with no items it becomes 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		itemsDirty = true;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 选中第index项 (kept within the items); the changing listeners hear of it */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		scrollingOffset = 0;
		changeCurrent(index);
		invalidate();
	}

	public void addChangingListener(OnDateWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnDateWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void changeCurrent(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		itemsDirty = true;
		// Listeners are called on a copy, so one that adds or removes listeners does not disturb
		// the loop.
		for (OnDateWheelChangedListener listener : new ArrayList<OnDateWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemHeight() {
		// Measured height of the first item view once measureItems has run; before that, the view
		// height split over the visible items, or 40 dp.
		if (itemHeight > 0) {
			return itemHeight;
		}
		if (getHeight() > 0) {
			return getHeight() / visibleItems;
		}
		return (int) (40 * getResources().getDisplayMetrics().density);
	}

	/** Puts the views of the items around the current one into itemsLayout, reusing those it has. */
	private void buildItems() {
		itemsDirty = false;
		itemsLayout.removeAllViews();
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			boundViews.clear();
			return;
		}
		// Example: 5 visible items and current item 10 give half = 3 and items 7 to 13, one more
		// on each side than shown, so partly scrolled rows are drawn.
		int half = visibleItems / 2 + 1;
		int first = Math.max(0, currentItem - half);
		int last = Math.min(count - 1, currentItem + half);
		SparseArray<View> views = new SparseArray<View>();
		List<View> spare = new ArrayList<View>();
		for (int i = 0; i < boundViews.size(); i++) {
			int index = boundViews.keyAt(i);
			if (index >= first && index <= last) {
				views.put(index, boundViews.valueAt(i));
			} else {
				spare.add(boundViews.valueAt(i));
			}
		}
		for (int i = first; i <= last; i++) {
			View view = views.get(i);
			if (view == null) {
				// Views leaving the range are handed back to the adapter to be filled for new
				// indices.
				View convertView = spare.isEmpty() ? null : spare.remove(spare.size() - 1);
				view = viewAdapter.getItem(i, convertView, itemsLayout);
				views.put(i, view);
			}
			itemsLayout.addView(view);
		}
		boundViews = views;
		firstItem = first;
	}

	private void measureItems(int width) {
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// itemsLayout is never attached, so it is laid out by hand at its measured size before it
		// is drawn.
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		if (itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemsDirty) {
			buildItems();
		}
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		measureItems(widthMode == MeasureSpec.EXACTLY ? widthSize : 0);
		int width = widthSize;
		if (widthMode != MeasureSpec.EXACTLY) {
			width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		// The height asked for is visibleItems rows plus padding, resolved against the parent's
		// limit.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (itemsDirty) {
			buildItems();
			measureItems(getWidth());
		} else if (itemsLayout.isLayoutRequested() || itemsLayout.getWidth() != getWidth()) {
			measureItems(getWidth());
		}
		int h = getItemHeight();
		int centerTop = (getHeight() - h) / 2;

		canvas.save();
		// Example: a 200 px view with 40 px rows has centerTop 80; with current item 10 and
		// firstItem 7 the layout moves to 80 − 120 = −40, so row 10 starts at 80, and
		// scrollingOffset then shifts it.
		canvas.translate(0, centerTop - (currentItem - firstItem) * h + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();

		// The gradients fade the rows above and below the middle band toward white.
		topShadow.setBounds(0, 0, getWidth(), centerTop);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, centerTop + h, getWidth(), getHeight());
		bottomShadow.draw(canvas);
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// A touch stops any running fling or settle where it is.
			scroller.forceFinished(true);
			if (getParent() != null) {
				// Keeps a parent scroll view from taking the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		// Settles only if no fling was started on this release; a fling settles itself in
		// computeScroll.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the old position minus the new one, so its negation is positive when
			// the finger moves down, which pulls the items down.
			doScroll(Math.round(-distanceY));
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			justifying = false;
			lastScrollY = 0;
			// Flings from 0 with bounds far enough away to be no limit; the ends of the list are
			// handled by doScroll.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			invalidate();
			return true;
		}
	};

	/**
	 * Moves the items by delta pixels; the current item follows whichever item is nearest the
	 * middle. Returns true when an end of the list stopped the move.
	 */
	private boolean doScroll(int delta) {
		int h = getItemHeight();
		int count = viewAdapter.getItemsCount();
		int index = currentItem;
		scrollingOffset += delta;
		// Example: with 40 px rows, an offset of 15 and a delta of 10 give 25, more than 20, so
		// the offset becomes −15 and the previous item becomes current.
		while (scrollingOffset > h / 2 && index > 0) {
			scrollingOffset -= h;
			index--;
		}
		while (scrollingOffset < -h / 2 && index < count - 1) {
			scrollingOffset += h;
			index++;
		}
		boolean stopped = false;
		// At either end the offset is capped at half a row, and the move reports that it was
		// stopped.
		if (index == 0 && scrollingOffset > h / 2) {
			scrollingOffset = h / 2;
			stopped = true;
		} else if (index == count - 1 && scrollingOffset < -h / 2) {
			scrollingOffset = -h / 2;
			stopped = true;
		}
		changeCurrent(index);
		invalidate();
		return stopped;
	}

	@Override
	public void computeScroll() {
		if (viewAdapter == null || !scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		int delta = y - lastScrollY;
		lastScrollY = y;
		// A fling that hits an end is stopped at once, and justify then pulls the offset back.
		if (delta != 0 && doScroll(delta) && !justifying) {
			scroller.forceFinished(true);
		}
		if (!scroller.isFinished()) {
			invalidate();
		} else if (justifying || scrollingOffset == 0) {
			justifying = false;
			scrollingOffset = 0;
			finishScrolling();
		} else {
			justify();
		}
	}

	/** Settles the wheel on the current item. */
	private void justify() {
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollY = 0;
		// Animates a move of −scrollingOffset, so an offset of 12 scrolls 12 px back up over 200
		// ms.
		scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
		invalidate();
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnDateWheelScrollListener listener : new ArrayList<OnDateWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnDateWheelScrollListener listener : new ArrayList<OnDateWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}
}
