package com.evmenia.myschool.cslgoaoffice.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.ToReadBean;

import java.util.ArrayList;

public class ToReadAdapter extends BaseAdapter {

	private Activity context = null;

	/**
	 * This is the activity's own list, held by reference.
	 */
	private ArrayList<ToReadBean> listBeans;

	public ToReadAdapter(Activity context, ArrayList<ToReadBean> listBeans) {
		this.context = context;
		this.listBeans = listBeans;
	}

	@Override
	public int getCount() {
		return listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list yields null; an out-of-range position on a non-empty list throws from
		// ArrayList.get.
		if (listBeans != null && listBeans.size() > 0) {
			return listBeans.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated only when there is none to recycle, and its holder is stored
			// as the tag.
			convertView = View.inflate(context,R.layout.cslgoaoffice_layout_todo_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ToReadBean bean = listBeans.get(position);
		if (StringTool.isNotNull(bean.title)) {
			// The title gets a fixed label prefix; for example, the title Exam is shown as
			// 标题:Exam.
			holder.titleText.setText("标题:" + bean.title);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		/** 标题 */
		public TextView titleText;
	}
}
