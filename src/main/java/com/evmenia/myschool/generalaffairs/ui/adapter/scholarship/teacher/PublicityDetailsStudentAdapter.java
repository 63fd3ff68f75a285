/*
 * Binds people to rows with name, phone and number text. RegistrationListActivity uses it with a
 * status label in number.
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
 * 人员列表：姓名、电话和票数（公示名单、报名名单）。
 */
public class PublicityDetailsStudentAdapter extends BaseAdapter {
	private Activity context;
	private List<Item> list;

	public PublicityDetailsStudentAdapter(Activity context, List<Item> list) {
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
		// All three fields are reset on each bind; number is shown as given, so the same column
		// can hold a vote count or a status text.
		Item item = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.phone)).setText(item.phone);
		((TextView) convertView.findViewById(R.id.number)).setText(item.number);
		return convertView;
	}
}
