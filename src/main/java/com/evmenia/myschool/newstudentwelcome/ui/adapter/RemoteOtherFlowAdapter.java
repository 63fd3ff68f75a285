/*
 * Lists WelcomeStep rows as bordered boxes, each with a name, a status label and an arrow. A
 * nodeState of "1" gives the done style: blue name, visible status label, blue border and blue
 * arrow. Any other value, null included, gives black text, a hidden label, a grey border and a
 * plain arrow. Views are cached per row in a ViewHolder tag, and every styled property is reset on
 * each bind.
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
 * 异地流程-不是通信类流程适配类
 *
 */
public class RemoteOtherFlowAdapter extends BaseAdapter {
	/**
	 * The caller's own list object; the row count and the content follow it directly.
	 */
	private ArrayList<WelcomeStep> steps;
	private Activity context;

	public RemoteOtherFlowAdapter(Activity context, ArrayList<WelcomeStep> steps) {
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
		// A row is inflated only when none is recycled; otherwise the tag already holds its four
		// views.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.listitem_welcome_student_remote_flowother, null);
			viewHolder.flowNameTv = (TextView) convertView
					.findViewById(R.id.flowNameTv);
			viewHolder.flowStatusTv = (TextView) convertView
					.findViewById(R.id.flowStatusTv);
			viewHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			viewHolder.arrowIcon = (TextView) convertView.findViewById(R.id.arrowIcon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		// Each branch sets the same four properties, so a recycled row from a done step cannot
		// keep its blue styling when it now shows a pending one.
		if ("1".equals(steps.get(position).nodeState)) {
			viewHolder.flowNameTv.setTextColor(context.getResources().getColor(
					R.color.blue));
			viewHolder.flowStatusTv.setVisibility(View.VISIBLE);
			viewHolder.layout
					.setBackgroundResource(R.drawable.corner_whitebg_blueborder_2dp);
			// The arrow is a TextView, and the icon is drawn as its background rather than as
			// text.
			viewHolder.arrowIcon.setBackgroundResource(R.drawable.toright_blue_icon);
		} else {
			viewHolder.flowNameTv.setTextColor(context.getResources().getColor(
					R.color.black));
			// GONE, unlike INVISIBLE, frees the label's space, so pending rows lay out without a
			// gap where the label was.
			viewHolder.flowStatusTv.setVisibility(View.GONE);
			viewHolder.layout
					.setBackgroundResource(R.drawable.corner_whitebg_grayborder_dp);
			viewHolder.arrowIcon.setBackgroundResource(R.drawable.toright_icon);
		}

		// The name is set after styling in every case, so a recycled row always shows the current
		// step's name.
		viewHolder.flowNameTv.setText(StringTool
				.getNotNullStr(steps.get(position).nodeName));

		return convertView;
	}

	public class ViewHolder {
		public LinearLayout layout;
		public TextView flowNameTv;
		public TextView flowStatusTv;
		public TextView arrowIcon;
	}

}
