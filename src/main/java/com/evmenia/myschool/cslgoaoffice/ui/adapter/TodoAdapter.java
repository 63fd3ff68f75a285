package com.evmenia.myschool.cslgoaoffice.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.TodoBean;

import java.util.ArrayList;

public class TodoAdapter extends BaseAdapter {

	private Activity context = null;
	private ArrayList<TodoBean> listBeans;

	/**
	 * Keeps the caller's list itself, so later changes to it show up once the adapter is told the
	 * data changed.
	 */
	public TodoAdapter(Activity context, ArrayList<TodoBean> listBeans) {

		this.context = context;
		this.listBeans = listBeans;
	}

	public int getCount() {

		return listBeans.size();
	}

	public Object getItem(int position) {
		if (listBeans != null && listBeans.size() > 0) {
			return listBeans.get(position);
		}
		return null;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its title
		// view is cached in the tag; recycled rows skip the lookup.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.cslgoaoffice_layout_todo_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.title_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TodoBean item = listBeans.get(position);
		if (StringTool.isNotNull(item.title)) {
			holder.titleText.setText("标题:"+item.title);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView titleText;
	}
}
