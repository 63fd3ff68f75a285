/*
 * Draws a filled pie chart of score bands, one wedge per item, where each wedge's sweep is that
 * item's share of the total people count. setPieItems stores the list, sums the counts into
 * totalValue and requests a redraw. onDraw then walks the list from 0 degrees, colouring each
 * wedge by its score-range string and adding its sweep to the running start angle. Centre, radius
 * and oval are fixed once in init from a 350dp square, not from the view's measured size. Counts
 * are parsed with Integer.parseInt, so a non-numeric count throws NumberFormatException in both
 * methods.
 */
package com.evmenia.myschool.score.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.BarChartBean;
import com.evmenia.myschool.score.ui.utils.ScreenUtils;

import java.util.ArrayList;

public class PieChart extends View {

    private Paint textPaint, piePaint, linePaint;
    private float totalValue;
    /**
     * These are colour resource ids, not colours; they are resolved with getResources().getColor
     * while drawing. Indexes 0 to 4 match the bands "0-60" through "90-100".
     */
    private int[] mPieColors = {R.color.pie_chart_color1, R.color.pie_chart_color2,
            R.color.pie_chart_color3, R.color.pie_chart_color4,
            R.color.pie_chart_color5};

    private int pieCenterX, pieCenterY;
    private int screenW, screenH, pieRadius;
    private RectF pieOval;
    private float smallMargin;

    private ArrayList<BarChartBean> mPieItems;
    /**
     * Both are fields, so their values carry over between items and between onDraw passes.
     */
    private float lastDegree = 0;
    private int addTimes = 0;

    public PieChart(Context context) {
        super(context);
        init(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 绘制区域宽度高度
        screenW = ScreenUtils.dp2px(context, 350);
        screenH = ScreenUtils.dp2px(context, 350);

        // 二维坐标

        pieCenterX = screenW / 2 - ScreenUtils.dp2px(context, 80);
        pieCenterY = screenH / 3 - ScreenUtils.dp2px(context, 25);
        // With a 350dp square the radius is 87.5dp, the centre x is 175 - 80 = 95dp and the centre
        // y is about 116.7 - 25 = 91.7dp, all converted to px.
        pieRadius = screenW / 4;
        smallMargin = ScreenUtils.dp2px(context, 5);

        pieOval = new RectF();
        // drawArc inscribes the circle in this square, so the oval is the circle's bounding box
        // around the centre.
        pieOval.left = pieCenterX - pieRadius;

        pieOval.top = pieCenterY - pieRadius;
        pieOval.right = pieCenterX + pieRadius;
        pieOval.bottom = pieCenterY + pieRadius;

        // 文本画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtils.dp2px(context, 16));

        // 扇形画笔，设置为填充
        piePaint = new Paint();
        piePaint.setAntiAlias(true);
        piePaint.setStyle(Paint.Style.FILL);

        // 连线画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(ScreenUtils.dp2px(context, 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setPieItems has supplied a non-empty list.
        if (mPieItems == null || mPieItems.size() <= 0)
            return;
        // 起始角
        float startAngel = 0;
        for (int i = 0; i < mPieItems.size(); i++) {
            // 设置扇形颜色
            if (StringTool.isNotNull(mPieItems.get(i).countScale)) {
                // A null or unmatched countScale leaves piePaint with whatever colour it last had,
                // which is the previous item's colour.
                if ("0-60".equals(mPieItems.get(i).countScale)) {
                    piePaint.setColor(getContext().getResources().getColor(
                            mPieColors[0]));
                } else if ("60-70".equals(mPieItems.get(i).countScale)) {
                    piePaint.setColor(getContext().getResources().getColor(
                            mPieColors[1]));
                } else if ("70-80".equals(mPieItems.get(i).countScale)) {
                    piePaint.setColor(getContext().getResources().getColor(
                            mPieColors[2]));
                } else if ("80-90".equals(mPieItems.get(i).countScale)) {
                    piePaint.setColor(getContext().getResources().getColor(
                            mPieColors[3]));
                } else if ("90-100".equals(mPieItems.get(i).countScale)) {
                    piePaint.setColor(getContext().getResources().getColor(
                            mPieColors[4]));
                }

            }

            float currentDegree = 0;
            if(StringTool.isNotNull(mPieItems.get(i).countPeopleNum)){
            	// Android arcs start at 3 o'clock and sweep clockwise. For example, counts 10, 30
            	// and 60 give a total of 100 and sweeps of 36, 108 and 216 degrees. An item with
            	// no count keeps a sweep of 0 and draws no wedge.
            	currentDegree = Integer.parseInt(mPieItems.get(i).countPeopleNum) / totalValue * 360;
            	//绘制扇形
                canvas.drawArc(pieOval, startAngel, currentDegree, true, piePaint);
            }
            

            // 文字位置
            float textAngle = (float) (startAngel + currentDegree / 2);
            // textAngle is the wedge's middle angle, and this point lies at 0.7 of the radius
            // along it. For a wedge from 36 to 144 degrees the middle is 90, so the point sits
            // 0.7r straight below the centre, because y grows downward.
            float textPointX = (float) (pieCenterX + pieRadius * .7f
                    * Math.cos((textAngle / 180 * Math.PI)));
            float textPointY = (float) (pieCenterY + pieRadius * .7f
                    * Math.sin((textAngle / 180 * Math.PI)));

            String offsetText = "0%";

            // 判断
            if (getOffset(textAngle) > 60) {
                // 文字位置偏右
            } else if (getOffset(textAngle) > 30) {
                // 居中
            } else {
                // 居左
            }
            // 判断与上一扇形的角度差是否过小（小于30度），记录连续过小的次数
            if ((textAngle - lastDegree) < 30) {
                addTimes++;
            } else {
                addTimes = 0;
            }

            // These points sit on the rim and at 1.2 times the radius along the same middle angle,
            // giving a radial segment leaving the wedge.
            float startPointX = (float) (pieCenterX + pieRadius
                    * Math.cos((textAngle / 180 * Math.PI)));
            float startPointY = (float) (pieCenterY + pieRadius
                    * Math.sin((textAngle / 180 * Math.PI)));
            float endPointX = (float) (pieCenterX + pieRadius * 1.2f
                    * Math.cos((textAngle / 180 * Math.PI)));
            float endPointY = (float) (pieCenterY + pieRadius * 1.2f
                    * Math.sin((textAngle / 180 * Math.PI)));

            String text = mPieItems.get(i).countScale != null ? mPieItems.get(i).countScale : "";
            if(StringTool.isNotNull(mPieItems.get(i).countPeopleNum)){
            	// Float concatenation yields text such as "30.0%" for 30 out of 100.
            	offsetText = Integer.parseInt(mPieItems.get(i).countPeopleNum)
                        / totalValue * 100 + "%";
	           }
            
            float textWidth = textPaint.measureText(text);
            float offsetTextWidth = textPaint.measureText(offsetText);
            float max_TextWidth = Math.max(textWidth,offsetTextWidth);
			float secondMargin = smallMargin;
			float textHeight = textPaint.getTextSize();
			float endEndPointX;
            float endEndPointY;
            // The side of the centre that the label point falls on decides whether the end points
            // move right or left. The shift is a margin plus the width gap between the two texts.
            if (textPointX > pieCenterX) {
				endPointX += smallMargin + Math.abs(textWidth - max_TextWidth);
                endEndPointX = endPointX + 2 * smallMargin + Math.abs(offsetTextWidth - max_TextWidth);
                endEndPointY = endPointY - secondMargin + textHeight / 2;
            } else {
				endPointX = endPointX - smallMargin - Math.abs(textWidth - max_TextWidth);
                endEndPointX = endPointX - 2 * smallMargin - Math.abs(offsetTextWidth - max_TextWidth);
                endEndPointY = endPointY - secondMargin + textHeight / 2;
            }

            // The next item compares its middle angle against this one to count consecutive gaps
            // under 30 degrees.
            lastDegree = textAngle;
            startAngel += currentDegree;
        }
    }

    /**
     * The total counts only items whose countPeopleNum is non-null. A null list throws in the
     * loop.
     */
    public void setPieItems(ArrayList<BarChartBean> pieItems) {
        mPieItems = pieItems;
        totalValue = 0;
        // 计算总量
        for (BarChartBean mPieItem : mPieItems) {
        	if(StringTool.isNotNull(mPieItem.countPeopleNum)){
        		totalValue += Integer.parseInt(mPieItem.countPeopleNum);
        	}
        	
        }

        // invalidate schedules onDraw, which reads the new list and total.
        invalidate();
    }

    /**
     * 在一个象限内获取偏移度（居左、居中、居右）
     */
    private float getOffset(float degree) {
        // 一个象限90度，求出是第几象限
        int num = (int) ((degree % 360) / 90);
        // 所在象限居左的角度
        float offset = degree;
        // For an angle in 0 to 360, this returns its distance in degrees from the horizontal axis,
        // from 0 to 90. For example, 120 falls in quadrant 1 and returns 180 - 120 = 60.
        switch (num) {
            case 0:
                offset = degree;
                break;
            case 1:
                offset = 180 - degree;
                break;
            case 2:
                offset = degree - 180;
                break;
            case 3:
                offset = 360 - degree;
                break;
        }
        return offset;
    }
}
