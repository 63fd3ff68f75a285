/*
 * Extends GridView with cell clicks routed by adapter type and a long-press drag that only a
 * DragAdapter allows. dispatchTouchEvent records the finger position for every event. A long press
 * on an occupied cell snapshots it and sets dragPosition; from then on onTouchEvent owns the
 * gesture, dispatchDraw paints the snapshot under the finger, and release drops it on the cell
 * beneath. stopDrag clears the drag state on release or cancel.
 */
package com.evmenia.myschool.coursetable.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.evmenia.myschool.coursetable.ui.adapter.course.DragAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.course.TeacherDragAdapter;

/**
 * 课程表表格。点击格子按课表类型回调 GridClickIF；学生课表（DragAdapter）中长按一门课可以拖到
 * 另一个格子，松手后交给 DragAdapter.exchange 移动课程。每行第一格是节次，不响应点击也不能放课。
 */
public class DragGridView extends GridView {
	/**
	 * Null until setGridClickIF is called; while null, cell clicks do nothing.
	 */
	private GridClickIF gridClickIF;

	/** 正在拖动的课程所在格子，没有拖动时为 INVALID_POSITION */
	private int dragPosition = INVALID_POSITION;
	/** 拖动中跟随手指的课程格子图像 */
	private Bitmap dragBitmap;
	/**
	 * Alpha 180 of 255, so the dragged image is drawn about 70% opaque.
	 */
	private Paint dragPaint;
	/** 手指当前位置 */
	private int touchX, touchY;
	/** 按下时手指在格子里的位置 */
	private int dragOffsetX, dragOffsetY;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		dragPaint = new Paint();
		dragPaint.setAlpha(180);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onGridClick(position);
			}
		});
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag(position, view);
			}
		});
	}

	public void setGridClickIF(GridClickIF gridClickIF) {
		this.gridClickIF = gridClickIF;
	}

	/** 每行第一格是节次 */
	private boolean isFirstColumn(int position) {
		// With 8 columns, positions 0, 8 and 16 are first-column cells; the > 0 check keeps the
		// modulo from dividing by zero before the column count is known.
		return getNumColumns() > 0 && position % getNumColumns() == 0;
	}

	private void onGridClick(int position) {
		if (gridClickIF == null || isFirstColumn(position)) {
			return;
		}
		ListAdapter adapter = getAdapter();
		// In the student table an empty cell asks to add a course and an occupied one to view it.
		// In the teacher table every non-first cell views. Other adapters get no callback.
		if (adapter instanceof DragAdapter) {
			if (((DragAdapter) adapter).getItem(position) == null) {
				gridClickIF.addStudentCourseClick(position);
			} else {
				gridClickIF.queryStudentCourseClick(position);
			}
		} else if (adapter instanceof TeacherDragAdapter) {
			gridClickIF.queryTeacherCourseClick(position);
		}
	}

	/** 长按学生课表中的课程开始拖动 */
	private boolean startDrag(int position, View cell) {
		// Returning false leaves the long press unconsumed and starts no drag.
		if (!(getAdapter() instanceof DragAdapter) || isFirstColumn(position)
				|| ((DragAdapter) getAdapter()).getItem(position) == null
				|| cell.getWidth() <= 0 || cell.getHeight() <= 0) {
			return false;
		}
		dragBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(dragBitmap));
		// touchX and touchY already hold the press point here, because dispatchTouchEvent records
		// it before the long-press callback runs; the offset keeps the finger over the same spot
		// of the image.
		dragOffsetX = touchX - cell.getLeft();
		dragOffsetY = touchY - cell.getTop();
		dragPosition = position;
		cell.setPressed(false);
		setPressed(false);
		if (getParent() != null) {
			// Stops an enclosing scroll container from taking over the gesture while dragging.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		invalidate();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchX = (int) ev.getX();
		touchY = (int) ev.getY();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 拖到上下边缘时滚动表格，以便拖到看不见的节次
			int edge = getHeight() / 8;
			if (touchY < edge) {
				scrollListBy(-edge / 4);
			} else if (touchY > getHeight() - edge) {
				scrollListBy(edge / 4);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// INVALID_POSITION when released outside any cell. The drop is then ignored, as are
			// drops on the same cell or the first column.
			int dropPosition = pointToPosition(touchX, touchY);
			int from = dragPosition;
			stopDrag();
			if (dropPosition != INVALID_POSITION && dropPosition != from && !isFirstColumn(dropPosition)) {
				((DragAdapter) getAdapter()).exchange(from, dropPosition);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
		// Consumes every event while dragging, so finger movement neither scrolls the grid nor
		// fires a click.
		return true;
	}

	private void stopDrag() {
		dragPosition = INVALID_POSITION;
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so the image stays above every cell.
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, touchX - dragOffsetX, touchY - dragOffsetY, dragPaint);
		}
	}

	/**
	 * 课程表格子点击回调
	 */
	public interface GridClickIF {
		/** 学生点击空格子：添加课程 */
		void addStudentCourseClick(int position);

		/** 学生点击有课的格子：查看课程 */
		void queryStudentCourseClick(int position);

		/** 老师点击格子：查看课程 */
		void queryTeacherCourseClick(int position);
	}
}
