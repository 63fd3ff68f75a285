/*
 * Adapts a list of EvaluationSpinnerVo items into a Spinner, showing each item's getValue() text.
 * The collapsed view and the drop-down rows are plain TextViews built in code with different
 * widths and padding.
 */
package com.evmenia.myschool.cslgevaluation.ui.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.evmenia.common.UiTool;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationSpinnerVo;

import java.util.List;

public class CommonSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

	private Context context;
    private List<EvaluationSpinnerVo> list;

    public CommonSpinnerAdapter(Context context, List<EvaluationSpinnerVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	// Builds a new TextView on every call and never reuses convertView, so each drop-down row
    	// is created fresh.
    	return getDropDownTextView(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EvaluationSpinnerVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the list index, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getTextView(position);
    }

    /**
     * The closed spinner view wraps its content and has 5dp of left padding only. It is
     * single-line at 16sp, so long values are cut off rather than wrapped.
     */
    private TextView getTextView(int position) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(UiTool.dpToPx(context, 5), 0, 0, 0);
        textView.setSingleLine(true);
        textView.setTextSize(16);
        textView.setText(getItem(position).getValue());
        return textView;
    }
    
    /**
     * Drop-down rows fill the popup width and get 10dp of side padding and 15dp of top and bottom
     * padding, which makes the touch targets taller. Text size is left at the default.
     */
    private TextView getDropDownTextView(int position) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setSingleLine(true);
        textView.setPadding(UiTool.dpToPx(context, 10), UiTool.dpToPx(context, 15),
        		UiTool.dpToPx(context, 10), UiTool.dpToPx(context, 15));
        textView.setText(getItem(position).getValue());
        return textView;
    }
	
}
