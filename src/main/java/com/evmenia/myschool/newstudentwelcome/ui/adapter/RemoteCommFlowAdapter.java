/*
 * Renders WelcomeStep rows as a vertical chain, each with a circle icon, a name and a connector
 * line below it. nodeState picks the style: "1" gives blue text and a blue circle, "-2" grey text
 * and a yellow circle, and any other value grey text and a plain circle. The last row hides its
 * bottom line so the chain ends there.
 */
package com.evmenia.myschool.newstudentwelcome.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.WelcomeStep;

import java.util.ArrayList;

/**
 * 异地流程-通信类流程适配类
 *
 */
public class RemoteCommFlowAdapter extends BaseAdapter {
	/**
	 * The caller's list object itself; its size decides which position counts as last when lines
	 * are drawn.
	 */
	private ArrayList<WelcomeStep> steps;
	private Activity context;

	public RemoteCommFlowAdapter(Activity context, ArrayList<WelcomeStep> steps) {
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
		// A new row is inflated only without a recycled view; otherwise its cached views come from
		// the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.listitem_welcome_student_remote_flowcomm, null);
			viewHolder.lineBottom = (View) convertView
					.findViewById(R.id.lineBottom);
			viewHolder.flowNameTv = (TextView) convertView
					.findViewById(R.id.flowNameTv);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Literal-first equals lets a null nodeState fall through to the default style instead of
		// throwing. Each branch sets both text colour and icon, so recycled rows lose their
		// earlier state.
		if ("1".equals(steps.get(position).nodeState)) {
			viewHolder.flowNameTv.setTextColor(context.getResources().getColor(
					R.color.blue));
			viewHolder.iv.setImageResource(R.drawable.welcomestudent_flow_circle_blue);
		} else if ("-2".equals(steps.get(position).nodeState)) {
			viewHolder.flowNameTv.setTextColor(context.getResources().getColor(
					R.color.gray04));
			viewHolder.iv.setImageResource(R.drawable.welcomestudent_flow_circle_yellow);
		} else {
			viewHolder.flowNameTv.setTextColor(context.getResources().getColor(
					R.color.gray04));
			viewHolder.iv.setImageResource(R.drawable.welcomestudent_flow_circle);
		}

		viewHolder.flowNameTv.setText(StringTool
				.getNotNullStr(steps.get(position).nodeName));

		// For three steps, only position 2 hides its line. INVISIBLE keeps the line's space, and
		// the else branch restores visibility on recycled rows.
		if (position == steps.size() - 1) {
			viewHolder.lineBottom.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.lineBottom.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches the connector line, state icon and name of one row.
	 */
	public class ViewHolder {
		public View lineBottom;
		public ImageView iv;
		public TextView flowNameTv;

	}

}
