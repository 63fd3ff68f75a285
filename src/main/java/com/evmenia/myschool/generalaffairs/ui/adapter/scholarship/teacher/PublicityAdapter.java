/*
 * Shows each Item's text_title in the platform's single-line list row, so no app layout is
 * involved; context serves only to inflate.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.generalaffairs.entity.leave.Item;

import java.util.List;

/**
 * 公示列表：每行一个标题。
 */
public class PublicityAdapter extends BaseAdapter {
	private Activity context;
	private List<Item> list;

	public PublicityAdapter(Activity context, List<Item> list) {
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
			// The root of simple_list_item_1 is a TextView, which is why the view is cast directly
			// instead of searched by id.
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(list.get(position).text_title);
		return convertView;
	}
}
