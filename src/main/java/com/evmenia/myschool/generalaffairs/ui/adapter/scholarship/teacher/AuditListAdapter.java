/*
 * Binds vote results to rows showing the candidate name and text_number as the count text. It
 * shares scholarship_adapter_person_item with PublicityDetailsStudentAdapter but sets only name
 * and number.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

import java.util.List;

/**
 * 投票结果：候选人和得票（text_number，如 "70票"）。
 */
public class AuditListAdapter extends BaseAdapter {
	private Activity context;
	private List<Item> list;

	public AuditListAdapter(Activity context, List<Item> list) {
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
			convertView = View.inflate(context, R.layout.scholarship_adapter_person_item, null);
		}
		// Both texts are reset on each bind; text_number is shown as is, so any unit such as "票"
		// must already be in the string.
		Item item = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.number)).setText(item.text_number);
		return convertView;
	}
}
