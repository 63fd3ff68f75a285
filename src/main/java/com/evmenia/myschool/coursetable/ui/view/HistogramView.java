/*
 * Draws one horizontal bar of a chart. setData clamps the share into 0 to 1, stores the correct
 * flag and the count, then asks for a redraw. onDraw measures the count label, gives the bar the
 * remaining width times the share, and writes the label just after the bar's end.
 */
package com.evmenia.myschool.coursetable.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evmenia.myschool.R;

/**
 * 答题结果柱状图中的一条：从左边画一条宽度按比例的横条，正确答案用另一种颜色，横条后面写人数。
 */
public class HistogramView extends View {
	/** 选这一项的人数占总人数的比例，0 到 1 */
	private double ratio = 0;
	/** 是否正确答案 */
	private boolean isCorrect = false;
	/** 选这一项的人数 */
	private int count = 0;

	/**
	 * Created once in init and reused by every onDraw; barPaint gets its color again on each draw,
	 * from isCorrect.
	 */
	private Paint barPaint;
	private Paint textPaint;

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setStyle(Paint.Style.FILL);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(getResources().getColor(R.color.histogram_text));
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
	}

	/**
	 * 设置数据
	 * @param ratio 人数比例（总人数为0时可能不是数字，按0画）
	 * @param isCorrect 是否正确答案
	 * @param count 人数
	 */
	public void setData(double ratio, boolean isCorrect, int count) {
		// NaN and negative values draw as an empty bar, and values above 1 draw as a full bar: 1.2
		// draws like 1.
		if (Double.isNaN(ratio) || ratio < 0) {
			ratio = 0;
		} else if (ratio > 1) {
			ratio = 1;
		}
		this.ratio = ratio;
		this.isCorrect = isCorrect;
		this.count = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String countText = count + "人";
		float textWidth = textPaint.measureText(countText);
		float gap = textPaint.getTextSize() / 2;
		// 留出写人数的位置，其余宽度按比例画横条
		float maxBarWidth = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - gap;
		// When the label leaves no room, maxBarWidth goes negative and the max keeps the bar at
		// zero width. Example: width 300, no padding, label 40 and text size 42, so gap 21: the
		// maximum is 239, and ratio 0.5 gives 119.5.
		float barWidth = (float) (Math.max(maxBarWidth, 0) * ratio);
		float top = getPaddingTop();
		float bottom = getHeight() - getPaddingBottom();
		barPaint.setColor(getResources().getColor(isCorrect ? R.color.histogram_correct : R.color.histogram_normal));
		canvas.drawRect(getPaddingLeft(), top, getPaddingLeft() + barWidth, bottom, barPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Centers the text vertically between top and bottom. Ascent is negative, so top 0, bottom
		// 40, ascent -30 and descent 8 give a baseline of (40+30-8)/2 = 31, and the glyphs span 1
		// to 39.
		float baseline = (top + bottom - fm.ascent - fm.descent) / 2;
		canvas.drawText(countText, getPaddingLeft() + barWidth + gap, baseline, textPaint);
	}
}
