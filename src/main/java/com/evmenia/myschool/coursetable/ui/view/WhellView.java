/*
 * Shows a vertical column of text rows in a ScrollView whose height is fixed to the middle row
 * plus offset rows above and below it. setItems adds offset empty rows at each end of the given
 * list and builds one TextView per row. onScrollChanged keeps selectedIndex and the row colors in
 * step while scrolling. After a touch ends, scrollStopTask checks scrollY every 50 ms until it
 * stops changing; alignToItem then snaps to the nearest row and reports it to the listener.
 * setOffset must come before setItems, because the padding, the measuring and the index math all
 * use offset.
 */
package com.evmenia.myschool.coursetable.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动的一列文字，中间一行为选中项，停下时对齐到整行并回调 onSelected。
 * 上下各留 offset 行空白，所以第一项和最后一项也能滚到中间。
 */
public class WhellView extends ScrollView {
	private LinearLayout itemLayout;
	/** 含上下空白行的全部行 */
	private List<String> items = new ArrayList<String>();
	/** 选中行上下各显示的行数 */
	private int offset = 1;
	/** 选中行在 items 中的下标 */
	private int selectedIndex = 1;
	private int itemHeight;
	private float textSize;
	private Paint linePaint;
	private OnWhellViewListener onWhellViewListener;

	/** 手指离开后检查滚动是否已经停下 */
	private int lastScrollY;
	/**
	 * Reschedules itself while scrollY changes between two checks, so alignment waits for a fling
	 * to end; only an unchanged value leads to alignToItem.
	 */
	private Runnable scrollStopTask = new Runnable() {
		@Override
		public void run() {
			if (getScrollY() != lastScrollY) {
				lastScrollY = getScrollY();
				postDelayed(this, 50);
			} else {
				alignToItem();
			}
		}
	};

	public WhellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		itemLayout = new LinearLayout(getContext());
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		addView(itemLayout);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		// Row height is 2.5 times the text size. onMeasure, the scroll-to-index math and the
		// selection lines all assume every row has this height.
		itemHeight = (int) (textSize * 2.5f);
		linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.whell_line));
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
	}

	/**
	 * 按窗口宽度定字号和行高（窗口宽度的1/24，例如1080px宽时字高45px）
	 */
	public void setWinWidth(int winWidth) {
		if (winWidth > 0) {
			textSize = winWidth / 24f;
			itemHeight = (int) (textSize * 2.5f);
			// Rebuilds the rows without the padding so each row takes the new size. This also
			// scrolls back to the top and selects the first real item again.
			if (!items.isEmpty()) {
				setItems(items.subList(offset, items.size() - offset));
			}
		}
	}

	/**
	 * 选中行上下各显示几行，须在 setItems 之前调用
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		// The copy is taken before items is replaced, so a subList of the old items, which
		// setWinWidth passes, is still read in full.
		List<String> data = new ArrayList<String>(list);
		items = new ArrayList<String>();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(data);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		itemLayout.removeAllViews();
		for (String item : items) {
			TextView text = new TextView(getContext());
			text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
			text.setGravity(Gravity.CENTER);
			text.setSingleLine(true);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			text.setText(item);
			itemLayout.addView(text);
		}
		// With the scroll at 0, the first real item sits in the middle row, which is index offset
		// in items.
		selectedIndex = offset;
		scrollTo(0, 0);
		refreshItemColor();
		requestLayout();
	}

	public void setOnWhellViewListener(OnWhellViewListener onWhellViewListener) {
		this.onWhellViewListener = onWhellViewListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度固定为 offset*2+1 行
		int height = itemHeight * (offset * 2 + 1);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Maps scroll t to the middle row: with itemHeight 100 and offset 1, t = 140 rounds to 1,
		// giving index 2. Indexes that land on padding rows are ignored.
		int index = Math.round((float) t / itemHeight) + offset;
		if (index != selectedIndex && index >= offset && index < items.size() - offset) {
			selectedIndex = index;
			refreshItemColor();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only release or cancel starts the stop check. Any pending check is removed first, so two
		// checks never run at once.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			lastScrollY = getScrollY();
			removeCallbacks(scrollStopTask);
			postDelayed(scrollStopTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void fling(int velocityY) {
		// 减慢惯性滚动，便于选中
		super.fling(velocityY / 3);
	}

	/** 滚动停下后对齐到最近的一行并回调 */
	private void alignToItem() {
		int index = Math.round((float) getScrollY() / itemHeight);
		// max is the last scroll step that still puts a real item in the middle: 5 items with
		// offset 2 give 9 rows, and max is 4.
		int max = items.size() - offset * 2 - 1;
		if (index > max) {
			index = max;
		}
		if (index < 0) {
			index = 0;
		}
		// Here index counts from the first real item. Adding offset turns it into a position in
		// items, and the listener gets the position in the list that was passed to setItems.
		smoothScrollTo(0, index * itemHeight);
		selectedIndex = index + offset;
		refreshItemColor();
		if (onWhellViewListener != null) {
			onWhellViewListener.onSelected(index, items.get(selectedIndex));
		}
	}

	/** 选中行用深色，其余用浅色 */
	private void refreshItemColor() {
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			TextView text = (TextView) itemLayout.getChildAt(i);
			// Padding rows are colored too; only the row at selectedIndex gets the selected color.
			text.setTextColor(getResources().getColor(i == selectedIndex ? R.color.whell_selected : R.color.whell_normal));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 选中行上下两条线，随滚动平移画布，所以加上 scrollY
		float top = getScrollY() + itemHeight * offset;
		float bottom = top + itemHeight;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
	}

	/**
	 * 选中回调
	 */
	public interface OnWhellViewListener {
		/**
		 * @param selectedIndex 选中项在传入列表中的下标
		 * @param item 选中项文字
		 */
		void onSelected(int selectedIndex, String item);
	}
}
