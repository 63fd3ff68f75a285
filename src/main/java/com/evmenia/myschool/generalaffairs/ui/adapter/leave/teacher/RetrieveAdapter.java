/*
 * Binds search results to rows with name, the phone field and class. The adapter attaches no click
 * handling to rows.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

import java.util.List;

/**
 * 学生检索结果：姓名、学号（item.phone）、班级。
 */
public class RetrieveAdapter extends BaseAdapter {

	private Activity context;
	private List<Item> list;

	public RetrieveAdapter(Activity context, List<Item> list) {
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
			convertView = View.inflate(context, R.layout.leave_adapter_retrieve_item, null);
		}
		// All three texts are set on each bind, so a recycled row keeps nothing from its previous
		// item.
		Item item = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.phone)).setText(item.phone);
		((TextView) convertView.findViewById(R.id.tv_class)).setText(item.mClass);
		return convertView;
	}
}
