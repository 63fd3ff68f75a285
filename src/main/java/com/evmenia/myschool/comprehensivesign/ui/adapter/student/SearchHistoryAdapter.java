/*
 * Shows the caller's HistoryBean list, one row of the platform's one-line list layout per bean,
 * with the bean's name as text. Rows are reused through convertView.
 */
package com.evmenia.myschool.comprehensivesign.ui.adapter.student;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.comprehensivesign.entity.student.HistoryBean;

import java.util.ArrayList;

/**
 * 搜索历史列表：每行显示一条 HistoryBean 的 name，顺序与调用方的列表一致（点击时调用方按位置取条目）
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * The list is read on every call, so changes the caller makes appear after
	 * notifyDataSetChanged; it must not be null, since getCount calls size on it.
	 */
	private ArrayList<HistoryBean> listBean;

	public SearchHistoryAdapter(Activity activity, ArrayList<HistoryBean> listBean) {
		this.activity = activity;
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false, so the list's layout params apply without the row being added
			// to the list here.
			convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(listBean.get(position).name);
		return convertView;
	}
}
