/*
 * Draws one bar per item score zcj on a coloured panel, with dashed grid lines at 60 to 100 and a
 * shortened item name kcmc above each bar, and lets the bars be dragged sideways with momentum.
 * setData stores the list and fixes maxValue at 100. It then sizes the label gutter through
 * getRange and the bar width, spacing and scroll bounds through getBarItemWidth, and invalidates.
 * Touch moves and SmoothScrollThread both add to leftMoving, which checkLeftMoving clamps. onDraw
 * subtracts leftMoving from each bar's left edge only when the bars overflow the width.
 */
package com.evmenia.myschool.score.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.score.entity.BarChartBean;
import com.evmenia.myschool.score.ui.utils.ScreenUtils;
import com.evmenia.myschool.score.ui.utils.Utility;

import java.util.ArrayList;

public class BarChartPanel extends View {

	private static final int BG_COLOR = Color.parseColor("#00a0e8");
	private static final int BAR_COLOR = Color.parseColor("#6affffff");
	private ArrayList<BarChartBean> barChartBean = new ArrayList<BarChartBean>();
	private int[] scoreRangeArray = { 60, 70, 80, 90, 100 };
	private int screenW;
	/**
	 * Chart height, a third of the screen height, used as the bottom of every bar.
	 */
	private int screenH;
	/** 左边大近距 **/
	private int leftMargin;
	/** 上边大近距 **/
	private int topMargin;
	/** 间距 **/
	private int smallMargin;

	/** 柱子画笔 **/
	private Paint barPaint;
	/** 坐标轴画笔 **/
	private Paint linePaint, textPaint;
	/** 最左边多出来的白色区域距离 **/
	private Rect leftWhiteRect;
	/** 最右边多出来的白色区域距离 **/
	private Rect rightWhiteRect;

	/** 最大值 **/
	private float maxValue;
	/** y轴原点开始的分度 数字 **/
	private float minDivisionValue;
	/** y轴结束的分度 数字 **/
	private float maxDivisionValue;
	/** y轴原点X起点 **/
	private float y_index_startX;
	/** y轴原点Y起点 **/
	private float x_index_startY;

	/** 最大左移距离 **/
	private int maxRight;
	/** 最小左移距离 **/
	private int minRight;

	private Context context;
	/** 分宽 **/
	private int barItemWidth;
	/** 条子之间的间距 **/
	private int barSpace;
	/** 坐标轴画笔的宽度（线条宽度） **/
	private int lineStrokeWidth;

	public BarChartPanel(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	/**
	 * Each constructor calls init, which creates the paints, rects and sizes that onDraw
	 * uses.
	 */
	public BarChartPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public BarChartPanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init(context);
		this.setWillNotDraw(false);
	}

	/**
	 * 初始化设置
	 * 
	 * @param context
	 */
	private void init(Context context) {
		screenW = ScreenUtils.getScreenW(context);
		screenH = ScreenUtils.getScreenH(context)/3;
		leftMargin = ScreenUtils.dp2px(context, 5);
		topMargin = ScreenUtils.dp2px(context, 10);
		smallMargin = ScreenUtils.dp2px(context, 3);

		barPaint = new Paint();
		barPaint.setColor(BAR_COLOR);

		linePaint = new Paint();
		lineStrokeWidth = ScreenUtils.dp2px(context, 1);
		linePaint.setStrokeWidth(lineStrokeWidth);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);

		barRect = new Rect(0, 0, 0, 0);
		path = new Path();

		// The right strip covers the last leftMargin pixels; the left strip's right edge is set to
		// the gutter on each draw.
		leftWhiteRect = new Rect(0, 0, 0, screenH);
		rightWhiteRect = new Rect(screenW - leftMargin, 0, screenW, screenH);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(BG_COLOR);
		// Clamp before use, since a drag may have pushed leftMoving past its bounds.
		checkLeftMoving();

		textPaint.setTextSize(ScreenUtils.dp2px(getContext(), 16));
		barRect.bottom = screenH;
		barRect.top = 2 * topMargin;
		maxHeight = barRect.bottom - barRect.top;
		x_index_startY = barRect.bottom;
		float parseFloat = 0f;
		for (int i = 0; i < barChartBean.size(); i++) {
			/** ********开始绘制分数********** **/
			int width = (int) y_index_startX + barItemWidth * barChartBean.size() + barSpace * (barChartBean.size() + 1);
			// 如果屏幕能装下左移到最左边的data，那么继续左移会产生抖动
			if (screenW - width > 0) {
				barRect.left = (int) y_index_startX + barItemWidth * i + barSpace * (i + 1);
			} else {
				barRect.left = (int) y_index_startX + barItemWidth * i + barSpace * (i + 1) - (int) leftMoving;
			}
			CommonTool.showLog("y_index_startX == "+y_index_startX+" barItemWidth == "+barItemWidth+" barSpace == "+barSpace+" leftMoving == "+leftMoving);
			// A missing score draws as 0; a non-numeric one throws.
			if(StringTool.isNotNull(barChartBean.get(i).zcj)){
				parseFloat = Float.parseFloat(barChartBean.get(i).zcj);
			}else{
				parseFloat = 0;
			}
			
			// Scores above 100 are capped at 100; other scores are drawn as parsed.
			if (parseFloat >= 60) {
				if (parseFloat > 100) {
					parseFloat = 100;
				} else if (parseFloat < 0) {
					parseFloat = 0;
				}
			}
			// Bar height scales with score over maxValue: with maxHeight 600 and a score of 75,
			// the top sits 150px below 2 * topMargin.
			barRect.top = 2 * topMargin + (int) (maxHeight * (1 - parseFloat / maxValue));
			barRect.right = barRect.left + barItemWidth;
			barRect.bottom = screenH;
			barPaint.setColor(BAR_COLOR);
			canvas.drawRect(barRect, barPaint);
			Paint paintPath = new Paint();
			paintPath.setStyle(Paint.Style.STROKE);
			paintPath.setColor(Color.WHITE);
			Path path = new Path();

			// A dashed guide runs from just under the name row down to smallMargin above the bar,
			// with a small dot at its top.
			path.moveTo(barRect.centerX(), topMargin + smallMargin + 5);
			path.lineTo(barRect.centerX(), barRect.top - smallMargin);

			PathEffect effect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
			paintPath.setPathEffect(effect);
			canvas.drawPath(path, paintPath);

			Paint paintPoint = new Paint();
			paintPoint.setStyle(Paint.Style.FILL);
			paintPoint.setColor(Color.WHITE);
			canvas.drawCircle(barRect.centerX(), topMargin + smallMargin + 7, 2, paintPoint);

			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(14);
			if(StringTool.isNotNull(barChartBean.get(i).kcmc)){
				String kcmc = barChartBean.get(i).kcmc;
				// Names longer than four characters are cut to four plus an ellipsis.
				if(kcmc.length() > 4){
					kcmc = kcmc.substring(0, 4)+"...";
				}
				/*使用String的length()方法可能会有问题,例如汉字"视"和"频"的length()结果是 1, 英文"AE",length() 结果是 2*/
				float startx = barRect.left-(textPaint.measureText(kcmc)-barItemWidth)/2;
				canvas.drawText(kcmc, startx, topMargin+smallMargin, textPaint);
			}

		}

		// Repaints the gutter and right strip in the background colour so that bars scrolled under
		// them are hidden, then restores the bar colour.
		int barColor = barPaint.getColor();

		barPaint.setColor(BG_COLOR);
		leftWhiteRect.right = (int) y_index_startX;
		canvas.drawRect(leftWhiteRect, barPaint);
		canvas.drawRect(rightWhiteRect, barPaint);
		barPaint.setColor(barColor);

		/** ******开始绘制坐标************ **/
		linePaint.setColor(Color.WHITE);

		int lineMeasureUnit = (barRect.bottom - topMargin) / 4;

		textPaint.setTextSize(ScreenUtils.dp2px(getContext(), 10));
		for (int i = 1; i <= scoreRangeArray.length; i++) {
			int y1 = 0;
			if (i != 1) {
				// Same formula as the bar tops, so a bar scoring 80 ends exactly on the 80 line.
				y1 = 2 * topMargin + (int) (maxHeight * (1 - scoreRangeArray[i - 1] / maxValue));
			} else {
				y1 = 2 * topMargin + (int) (maxHeight * (1 - scoreRangeArray[i - 1] / maxValue));
			}

			// A line above topMargin / 2 ends the whole draw; with maxValue at 100, each y is at
			// least 2 * topMargin, so all five lines appear.
			if (y1 >= topMargin / 2) {
				Paint paintPath1 = new Paint();
				paintPath1.setStyle(Paint.Style.STROKE);
				paintPath1.setColor(Color.WHITE);
				Path path1 = new Path();

				path1.moveTo(y_index_startX, y1);
				path1.lineTo(screenW - leftMargin, y1);

				PathEffect effect1 = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
				paintPath1.setPathEffect(effect1);
				canvas.drawPath(path1, paintPath1);

			} else {
				return;
			}

			String yString = "";
			// The lowest and highest values get a unit suffix; the others name a band up to the
			// next value, such as 70-80.
			if (i == 1 || i == scoreRangeArray.length) {
				yString = scoreRangeArray[i - 1] + "分";
			} else {
				yString = scoreRangeArray[i - 1] + "-" + scoreRangeArray[i];
			}
			textPaint.setColor(Color.WHITE);
			// The label is right-aligned 5px left of the gutter and shifted down by half the width
			// of "0" to sit near its line.
			canvas.drawText(yString, y_index_startX - textPaint.measureText(yString) - 5, y1 + textPaint.measureText("0") / 2, textPaint);
		}
	}

	private Rect barRect;

	private float lastPointX;
	/**
	 * Pixels the bars are shifted left; written both by touch events on the UI thread and by
	 * SmoothScrollThread.
	 */
	private float leftMoving;
	private float movingLeftThisTime = 0;
	private Path path;
	private int maxHeight;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float currentX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastPointX = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getRawX();
			// A leftward drag gives a positive delta, which moves the bars left.
			movingLeftThisTime = lastPointX - currentX;
			leftMoving += movingLeftThisTime;
			lastPointX = currentX;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// The last move delta becomes the starting speed for the momentum thread.
			Thread scroll = new Thread(new SmoothScrollThread(movingLeftThisTime));
			scroll.start();
			break;
		default:
			return super.onTouchEvent(event);
		}
		return true;
	}

	private class SmoothScrollThread implements Runnable {

		boolean scrolling = true;
		float lastMoving;

		private SmoothScrollThread(float lastMoving) {
			this.lastMoving = lastMoving;
			this.scrolling = true;
		}

		@Override
		public void run() {
			while (scrolling) {
				long startTime = System.currentTimeMillis();
				// Each frame keeps 90% of the step, truncated to an int: a release delta of 10
				// adds 9, 8, 7, 6, 5 and 4, then stops.
				lastMoving = (int) (lastMoving * 0.9f);
				leftMoving += lastMoving;
				checkLeftMoving();
				// Uses postInvalidate because this runs off the UI thread.
				BarChartPanel.this.postInvalidate();
				if (Math.abs(lastMoving) < 5) {
					scrolling = false;
				}
				long endTime = System.currentTimeMillis();
				long useTime = endTime - startTime;
				if (useTime < 20) {
					try {
						Thread.sleep(20 - useTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Limits leftMoving to the range 0 to maxRight - minRight; the upper check runs last, so when
	 * the content is narrower than the view the negative bound wins, and onDraw ignores it because
	 * the bars fit.
	 */
	private void checkLeftMoving() {
		if (leftMoving < 0) {
			leftMoving = 0;
		}
		if (leftMoving > maxRight - minRight) {
			leftMoving = maxRight - minRight;
		}
	}

	public void setData(ArrayList<BarChartBean> items) {
		if (items == null) {
			// Null throws; an empty list is ignored and leaves earlier data in place.
			throw new RuntimeException("BarChartView.setItems(): the param items cannot be null.");
		} else if (items.size() == 0) {
			return;
		} else {
			barChartBean = items;
			// getRange must run before getBarItemWidth, which reads the gutter y_index_startX and
			// the size of the list just stored.
			maxValue = 100;
			getRange(maxValue, 0);
			getBarItemWidth(screenW, items.size());
			this.invalidate();
		}
	}

	private void getBarItemWidth(int width, int dataSize) {
		int minBarItemWidth = ScreenUtils.dp2px(getContext(), 20);
		int minSpace = ScreenUtils.dp2px(getContext(), 10);
		barItemWidth = ScreenUtils.dp2px(context, 20);
		barSpace = ScreenUtils.dp2px(context, 20);
		if (barItemWidth < minBarItemWidth || barSpace < minSpace) {
			barItemWidth = minBarItemWidth;
			barSpace = minSpace;
		}
		// Right edge of all bars and the visible right limit; their difference is the scroll
		// range.
		maxRight = (int) y_index_startX + lineStrokeWidth + (barSpace + barItemWidth) * barChartBean.size();
		minRight = width - leftMargin - barSpace;
	}

	private void getRange(float maxValue, float minValue) {
		// 根据最大值的数量级计算最大分度值
		int scale = Utility.getScale(maxValue) ; 
		double unit = Math.pow(10, scale);
		// For 100: scale 2 and unit 100, so 1.0 rounds up to 1.2, giving 120.
		maxDivisionValue = (float) (getRangeTop((float) (maxValue / unit)) * unit);
		float maxDivisionTextSize = getDivisionTextMaxWidth(maxDivisionValue);
		// 与原点的水平间距大约为10
		y_index_startX = 10 + maxDivisionTextSize;
	}

	private float getDivisionTextMaxWidth(float value) {
		Paint p = new Paint();
		p.setTextSize(ScreenUtils.dp2px(getContext(), 10));
		// 获取刻度值最长的值
		float step = value * .1f; // 步长, 即10等分
		float max = 0;
		max = p.measureText(String.valueOf(step)); // 初始化, 设置初始值

		// Measures each of the ten multiples of the step and keeps the widest text.
		for (int i = 2; i <= 10; i++) {
			float temp = p.measureText(String.valueOf((float) (i * step)));
			if (temp > max) {
				max = temp;
			}
		}
		return max;
	}

	public ArrayList<BarChartBean> getMockUpSeries() {
		// Returns the held list itself, which is the same list passed to setData.
		return this.barChartBean;
	}

	private float getRangeTop(float curMax) {
		// Rounds up to the next of 1.2, 1.5, 2, 3, 4, 5, 6, 8 or 10; 1.0 gives 1.2, and 8 or above
		// gives 10.
		if (curMax < 1.2) {
			return 1.2f;
		} else if (curMax < 1.5) {
			return 1.5f;
		} else if (curMax < 2) {
			return 2f;
		} else if (curMax < 3) {
			return 3f;
		} else if (curMax < 4) {
			return 4f;
		} else if (curMax < 5) {
			return 5f;
		} else if (curMax < 6) {
			return 6f;
		} else if (curMax < 8) {
			return 8f;
		}
		return 10f;
	}
}
