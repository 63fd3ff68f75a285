/*
 * Binds one student's leave records to rows showing type, state, time, duration, deducted points
 * and past operations. ZaixiaoStudentAdapter reuses this binding unchanged for the student side.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

import java.util.List;

/**
 * 一个学生的请假记录：类型、状态、起止时间、时长、扣分和历史操作。
 * Keeps the caller's list; the caller changes it and calls notifyDataSetChanged.
 */
public class LeaveAdapter extends BaseAdapter {

	/**
	 * Typed as Context rather than Activity, because it is needed only to inflate the row layout.
	 */
	private Context context;
	private List<Item> list;

	public LeaveAdapter(Context context, List<Item> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.leave_adapter_record_item, null);
		}
		// Every text is set on each bind, so recycled rows keep no stale values; the duration gets
		// a label prefix, e.g. leaveAllDay "3" shows "时长：3".
		Item item = list.get(position);
		((TextView) convertView.findViewById(R.id.leave_type)).setText(item.leaveTypeStr);
		((TextView) convertView.findViewById(R.id.state)).setText(item.leaveStateStr);
		((TextView) convertView.findViewById(R.id.time)).setText(item.time);
		((TextView) convertView.findViewById(R.id.leave_day)).setText("时长：" + item.leaveAllDay);
		((TextView) convertView.findViewById(R.id.leave_points)).setText(item.deductPoint);
		((TextView) convertView.findViewById(R.id.reason)).setText(item.hisOperation);
		return convertView;
	}
}
