/*
 * Binds maps holding "title", "type" and "time" to rows for meeting minutes and work logs. The
 * adapter keeps the list as given and attaches no click handling.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.log.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 会议纪要、工作日志列表：每项的 "title"、"type"、"time"。
 */
public class MeetingAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<Map<String, Object>> list;

	public MeetingAdapter(Activity context, ArrayList<Map<String, Object>> list) {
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
			convertView = View.inflate(context, R.layout.log_adapter_meeting_item, null);
		}
		// Each value goes through a String cast, so the caller's maps must hold Strings or nothing
		// under these keys; all three texts are reset on each bind.
		Map<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText((String) map.get("title"));
		((TextView) convertView.findViewById(R.id.type)).setText((String) map.get("type"));
		((TextView) convertView.findViewById(R.id.time)).setText((String) map.get("time"));
		return convertView;
	}
}
