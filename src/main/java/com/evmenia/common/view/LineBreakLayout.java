/*
 * Arranges its children in rows, left to right with 8 dp between them. A new row starts 8 dp lower
 * when the next child would pass the available width. onMeasure and onLayout walk the children
 * with the same wrapping rule, so the rows they compute match for equal widths. setLables builds
 * the label TextViews. Selection lives in each view's selected state, which onLableClick toggles
 * and getSelectedLables reads back.
 */
package com.evmenia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmenia.common.R;
import com.evmenia.common.UiTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的标签: labels laid out left to right, a new line when the next one does not fit. Labels
 * may be tapped to select them (one or many); selected labels are drawn highlighted.
 */
public class LineBreakLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Applies to every label, including those added by earlier calls, because each setLables call
     * overwrites it.
     */
    private boolean multiple;

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        horizontalSpacing = UiTool.dpToPx(context, 8);
        verticalSpacing = UiTool.dpToPx(context, 8);
    }

    /**
     * @param lables    标签
     * @param add       true 接在已有标签后面, false 替换已有标签
     * @param canSelect 点击标签可选中/取消
     * @param multiple  可选多个 (false: 选中一个时其他取消)
     * @param selected  一开始选中的标签 (may be null)
     */
    public void setLables(List<String> lables, boolean add, boolean canSelect, boolean multiple,
                          List<String> selected) {
        this.multiple = multiple;
        // Clearing happens before the null check, so setLables(null, false, ...) just empties the
        // layout.
        if (!add) {
            removeAllViews();
        }
        if (lables == null) {
            return;
        }
        for (String lable : lables) {
            final TextView textView = new TextView(getContext());
            textView.setText(lable);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.common_lable_bg);
            textView.setTextColor(getResources().getColorStateList(R.color.common_lable_text));
            int padH = UiTool.dpToPx(getContext(), 10);
            int padV = UiTool.dpToPx(getContext(), 4);
            textView.setPadding(padH, padV, padH, padV);
            // Preset selection matches by equal text, so a label repeated in lables is selected in
            // every copy.
            textView.setSelected(selected != null && selected.contains(lable));
            if (canSelect) {
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLableClick(textView);
                    }
                });
            }
            addView(textView);
        }
    }

    private void onLableClick(TextView textView) {
        boolean select = !textView.isSelected();
        // In single mode, selecting clears every child first. Deselecting the selected label
        // leaves the others alone, so no label being selected is possible.
        if (select && !multiple) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        textView.setSelected(select);
    }

    /** 选中的标签 */
    public List<String> getSelectedLables() {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The result follows child order, not the order of the list passed as selected.
            if (child instanceof TextView && child.isSelected()) {
                result.add(((TextView) child).getText().toString());
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit every child fits on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured to at most the inner width, with no height limit.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            // The x > 0 test keeps the first child on its row even when it alone exceeds maxWidth,
            // so no row is empty. Example: maxWidth 300, spacing 20, children of 120 and 150. The
            // second child starts at x 140 and ends at 290, so it fits. A third child of 50 would
            // start at 310, end at 360, and wrap.
            if (x > 0 && x + childWidth > maxWidth) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            // usedWidth is the furthest row end without trailing spacing, so the measured width
            // hugs the content.
            usedWidth = Math.max(usedWidth, x + childWidth);
            x += childWidth + horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        // Only the last row's height is added here; earlier rows were added into y as they
        // wrapped.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width the parent actually gave, which can differ from the measured one; the
        // wrapping rule copies onMeasure so rows agree when the widths do.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (x > 0 && x + childWidth > maxWidth) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            // Children keep their measured size and share the row's top, so shorter labels sit at
            // the top of a taller row.
            child.layout(left, top, left + childWidth, top + childHeight);
            x += childWidth + horizontalSpacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }
}
