/*
 * Shows each WelcomeStep of a flow as a bordered row styled by nodeState. The value "1" marks a
 * step as done; any other value, null included, marks it as pending. Rows are inflated once and
 * reused through a ViewHolder kept in the view's tag.
 */
package com.evmenia.myschool.newstudentwelcome.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.WelcomeStep;

import java.util.ArrayList;

/**
 * 本校步骤流程适配类
 *
 */
public class LocalFlowAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list object itself, so getCount and getView see its current contents.
	 */
	private ArrayList<WelcomeStep> steps;
	private Activity context;

	public LocalFlowAdapter(Activity context, ArrayList<WelcomeStep> steps) {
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
		// A row is inflated only when there is nothing to recycle; otherwise the tag already holds
		// its child views.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.listitem_welcome_student_local_flow, null);
			viewHolder.flowNameTv = (TextView) convertView
					.findViewById(R.id.flowNameTv);
			viewHolder.flowAddressTv = (TextView) convertView
					.findViewById(R.id.flowAddressTv);
			viewHolder.flowStatusTv = (TextView) convertView
					.findViewById(R.id.flowStatusTv);
			viewHolder.flowStatusPicTv = (TextView) convertView
					.findViewById(R.id.flowStatusPicTv);
			viewHolder.container = (LinearLayout) convertView
					.findViewById(R.id.container);
			viewHolder.line = (View) convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		WelcomeStep step = steps.get(position);

		viewHolder.flowNameTv
				.setText(StringTool.getNotNullStr(step.nodeName));
		viewHolder.flowAddressTv
				.setText(StringTool.getNotNullStr(step.nodeName));
		
		// Comparing against the literal means a null nodeState cannot throw and falls to the
		// pending branch. A done step replaces the address line with "已" followed by
		// nodeStateName; if nodeStateName is X, the text reads 已X.
		if ("1".equals(step.nodeState)) {
			// INVISIBLE rather than GONE keeps the view's space, so the two status views swap
			// places without shifting the row's layout.
			viewHolder.flowStatusTv.setVisibility(View.INVISIBLE);
			viewHolder.flowStatusPicTv.setVisibility(View.VISIBLE);
			
			viewHolder.flowAddressTv
			.setText("已"+step.nodeStateName);
			viewHolder.container
					.setBackgroundResource(R.drawable.corner_whitebg_blueborder_2dp);
			viewHolder.line.setBackgroundResource(R.color.blue);
		} else {
			// Pending steps show the address with grey border and line. Each property set in one
			// branch is also set in the other, so a recycled row never keeps the previous step's
			// styling.
			viewHolder.flowStatusTv.setVisibility(View.VISIBLE);
			viewHolder.flowStatusPicTv.setVisibility(View.INVISIBLE);
			
			viewHolder.flowAddressTv
			.setText(StringTool.getNotNullStr(step.address));
			viewHolder.container
					.setBackgroundResource(R.drawable.corner_whitebg_grayborder_dp);
			viewHolder.line.setBackgroundResource(R.color.gray01);
		}

		return convertView;
	}

	/**
	 * Caches the child views of one row, including the line whose background colour follows the
	 * step's state.
	 */
	public class ViewHolder {
		public LinearLayout container;
		public TextView flowNameTv;
		public TextView flowAddressTv;
		public TextView flowStatusTv;
		public TextView flowStatusPicTv;
		public View line;
	}

}
