/*
 * Binds notice comments to rows with name, text, time and a nested grid of pictures. Each row
 * builds a new SimpleAdapter over its map's "list", which maps every picture's "img" resource id
 * into the grid item's image view.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公示留言：留言人、内容（键 "cotent"）、时间和附图（"list"，每项 "img" 为资源 id）。
 */
public class PublicityMessageAdapter extends BaseAdapter {
	private Activity context;
	private List<Map<String, Object>> list;

	public PublicityMessageAdapter(Activity context, List<Map<String, Object>> list) {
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

	/**
	 * Covers the unchecked cast of "list", whose element type cannot be verified from an Object
	 * value.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.scholarship_adapter_message_item, null);
		}
		// The comment text is read from key "cotent", so callers must store it under that exact
		// key.
		Map<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText((String) map.get("name"));
		((TextView) convertView.findViewById(R.id.content)).setText((String) map.get("cotent"));
		((TextView) convertView.findViewById(R.id.time)).setText((String) map.get("time"));
		// A new grid adapter on each bind replaces the one left on a recycled row, so pictures
		// never carry over between comments.
		List<HashMap<String, Integer>> imgs = (List<HashMap<String, Integer>>) map.get("list");
		((GridView) convertView.findViewById(R.id.gridview)).setAdapter(new SimpleAdapter(context, imgs,
				R.layout.scholarship_adapter_teacher_gridview_item, new String[] { "img" }, new int[] { R.id.img }));
		return convertView;
	}
}
