/*
 * Binds notice maps to rows with title, time, content, and read and unread counts. It uses the
 * same item layout as the selection list in ManagementAdapter. Counts are read as Strings and
 * shown as given, with no formatting added.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.notice.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.List;
import java.util.Map;

/**
 * 通知列表：标题、时间、内容和已读、未读人数（map 键 text_title、text_time、text_context、text_yes、text_no）。
 */
public class NoticeListAdapter extends BaseAdapter {
	private Activity context;
	private List<Map<String, Object>> list;

	public NoticeListAdapter(Activity context, List<Map<String, Object>> list) {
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
			// Shares scholarship_adapter_management_item with ManagementAdapter but leaves its
			// number view untouched.
			convertView = View.inflate(context, R.layout.scholarship_adapter_management_item, null);
		}
		// Read and unread counts must already be Strings, such as "12", since they pass through a
		// String cast.
		Map<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText((String) map.get("text_title"));
		((TextView) convertView.findViewById(R.id.time)).setText((String) map.get("text_time"));
		((TextView) convertView.findViewById(R.id.content)).setText((String) map.get("text_context"));
		((TextView) convertView.findViewById(R.id.yidu)).setText((String) map.get("text_yes"));
		((TextView) convertView.findViewById(R.id.weidu)).setText((String) map.get("text_no"));
		return convertView;
	}
}
