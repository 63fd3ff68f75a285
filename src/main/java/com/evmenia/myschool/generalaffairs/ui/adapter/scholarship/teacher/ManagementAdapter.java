/*
 * Binds selection activities to rows with title, count or vote mode, time, content, and read and
 * unread texts. The count column is derived per row in getView; every other field is copied from
 * the Item as is.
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
 * 评选活动列表：标题、报名人数、时间、内容、已读和未读。
 * A row whose text_number is "0" is a vote; it shows single or multiple choice (choose "0" single).
 */
public class ManagementAdapter extends BaseAdapter {
	private Activity context;
	private List<Item> list;

	public ManagementAdapter(Activity context, List<Item> list) {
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
			convertView = View.inflate(context, R.layout.scholarship_adapter_management_item, null);
		}
		Item item = list.get(position);
		// Only text_number exactly "0" marks a vote: choose "0" then gives the single-choice label
		// and any other choose the multiple-choice label; otherwise text_number shows unchanged,
		// e.g. "15".
		String number = "0".equals(item.text_number) ? ("0".equals(item.choose) ? "单选投票" : "多选投票") : item.text_number;
		((TextView) convertView.findViewById(R.id.title)).setText(item.text_title);
		((TextView) convertView.findViewById(R.id.number)).setText(number);
		((TextView) convertView.findViewById(R.id.time)).setText(item.text_time);
		((TextView) convertView.findViewById(R.id.content)).setText(item.text_context);
		((TextView) convertView.findViewById(R.id.yidu)).setText(item.text_yes);
		((TextView) convertView.findViewById(R.id.weidu)).setText(item.text_no);
		return convertView;
	}
}
