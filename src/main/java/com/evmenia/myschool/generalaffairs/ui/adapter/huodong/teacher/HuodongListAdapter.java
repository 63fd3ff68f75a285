/*
 * Binds activity maps to rows showing an image resource, title, place, time and registrant count,
 * and makes each row clickable. The click goes through the overridable open method. Subclasses
 * replace that method to choose another detail screen while keeping the same row layout.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.huodong.teacher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.huodong.teacher.HuodongDetailActivity;

import java.util.List;
import java.util.Map;

/**
 * 活动列表：图片（"img" 资源 id）、标题、地点、时间和报名人数；点一行看活动详情。
 */
public class HuodongListAdapter extends BaseAdapter {
	/**
	 * Protected so that subclass versions of open can start activities with it.
	 */
	protected Activity context;
	private List<Map<String, Object>> list;

	public HuodongListAdapter(Activity context, List<Map<String, Object>> list) {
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
			convertView = View.inflate(context, R.layout.huodong_adapter_list_item, null);
		}
		// Each map must hold an Integer resource id under "img"; "number" is concatenated, so any
		// type works, e.g. 12 shows "12人报名".
		final Map<String, Object> map = list.get(position);
		((ImageView) convertView.findViewById(R.id.img)).setImageResource((Integer) map.get("img"));
		((TextView) convertView.findViewById(R.id.content)).setText((String) map.get("content"));
		((TextView) convertView.findViewById(R.id.address)).setText((String) map.get("address"));
		((TextView) convertView.findViewById(R.id.time)).setText((String) map.get("time"));
		((TextView) convertView.findViewById(R.id.number)).setText(map.get("number") + "人报名");
		// Replaced on every bind, so a recycled view opens the map of the row it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(map);
			}
		});
		return convertView;
	}

	/** Opens the detail of one row. */
	protected void open(Map<String, Object> map) {
		// The default target receives only "type"; subclasses override open to pass more.
		Intent intent = new Intent(context, HuodongDetailActivity.class);
		intent.putExtra("type", (String) map.get("type"));
		context.startActivity(intent);
	}
}
