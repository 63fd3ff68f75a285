/*
 * Lists WelcomeStep nodes as a timeline. Each row shows nodeName, plus showMsg in parentheses when
 * present, between a top and a bottom connector line. The first row hides its top line and the
 * last row hides its bottom line, so the chain has open ends. Rows are reused through a ViewHolder
 * kept in the view tag.
 */
package com.evmenia.myschool.newstudentwelcome.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.WelcomeStep;

import java.util.ArrayList;

/**
 * 迎新系统首页适配类
 *
 */
public class WelcomeStudentAdapter extends BaseAdapter {
	/**
	 * The caller's list object itself; its size decides which row is last.
	 */
	private ArrayList<WelcomeStep> steps;
	private Activity context;

	public WelcomeStudentAdapter(Activity context, ArrayList<WelcomeStep> steps) {
		this.context = context;
		this.steps = steps;
	}

	public int getCount() {
		return steps.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.listitem_welcome_student, null);
			viewHolder.lineTop = (View) convertView.findViewById(R.id.lineTop);
			viewHolder.lineBottom = (View) convertView.findViewById(R.id.lineBottom);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The suffix is empty unless showMsg passes StringTool.isNotNull. A nodeName A with
		// showMsg B shows as A(B); without showMsg it shows just A.
		String showMsgSuffix = "";
		if (StringTool.isNotNull(steps.get(position).showMsg)) {
			showMsgSuffix="("+steps.get(position).showMsg+")";
		}
		viewHolder.content.setText(StringTool.getNotNullStr(steps.get(position).nodeName)+showMsgSuffix);

		// Set in both branches because a recycled row may have come from the first position.
		if (position == 0) {
			viewHolder.lineTop.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.lineTop.setVisibility(View.VISIBLE);
		}
		
		// With a single step, position 0 is both first and last, so both of its lines are hidden.
		if (position == steps.size()-1) {
			viewHolder.lineBottom.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.lineBottom.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public class ViewHolder {
		public View lineTop;
		public View lineBottom;
		public TextView content;

	}

}
