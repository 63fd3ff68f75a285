/*
 * Shows a list of RoomInfo entries as plain text rows, each displaying the entry's rooms string.
 * Recycled rows are reused through a DormitoryViewHolder stored as the view tag. The list is held
 * by reference, so changes the caller makes appear on the next redraw.
 */
package com.evmenia.myschool.comparison.ui.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.comparison.entity.RoomInfo;

import java.util.List;

public class ComparisonDormitoryAdapter extends BaseAdapter {

	private Context context;
	private List<RoomInfo> strList;

	public ComparisonDormitoryAdapter(Context context, List<RoomInfo> strList) {
		this.context = context;
		this.strList = strList;
	}

	@Override
	public int getCount() {
		return strList.size();
	}

	@Override
	public Object getItem(int position) {
		return strList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DormitoryViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated with no parent. A recycled row skips this and only has its text rebound.
			convertView = View.inflate(context,
					R.layout.item_snightlaydormitory, null);
			viewHolder = new DormitoryViewHolder();
			viewHolder.item_dormitory_context = (TextView) convertView
					.findViewById(R.id.item_dormitory_context);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DormitoryViewHolder) convertView.getTag();
		}
		viewHolder.item_dormitory_context.setText(strList.get(position).rooms);
		return convertView;

	}
}
