/*
 * Binds week labels to a list and highlights the one equal to nowWeek with a blue background,
 * white text and a current-week suffix. Every other label gets a transparent background and the
 * course table colour.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.ArrayList;

public class WeekAdapter extends BaseAdapter {
	private Activity context = null;
	private ArrayList<String> weekData;
	public String currentWeek = "";
	private LayoutInflater layoutInflater;
	/**
	 * Compared with equals in getView, so it must be non-null.
	 */
	String nowWeek = "";
	
	public WeekAdapter(Activity context,ArrayList<String> weekData,String currentWeek,String nowWeek) {
		this.context = context;
		this.weekData = weekData;
		this.currentWeek=currentWeek;
		this.nowWeek = nowWeek;
	}

	public int getCount() {
		// weekData must be non-null; a null list throws here.
		return this.weekData.size();
	}

	public Object getItem(int position) {
		if (this.weekData != null && this.weekData.size() > 0) {
			return weekData.get(position);

		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.layout_course_week_item, null);
			holder = new ViewHolder();
			holder.weekText = (TextView) convertView.findViewById(R.id.week_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String week = weekData.get(position);
		// The plain label is set first; only the row that matches nowWeek overwrites it with the
		// suffixed text.
		holder.weekText.setText(weekData.get(position));
		if (nowWeek.equals(week)) {
			holder.weekText.setBackgroundColor(context.getResources().getColor(R.color.blue_background));
			holder.weekText.setText(week + "（本周）");
			holder.weekText.setTextColor(Color.WHITE);
		}else {
			// Both colours are reset, so a recycled row that was once highlighted loses its
			// highlight.
			holder.weekText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			holder.weekText.setTextColor(context.getResources().getColor(R.color.course_table_bg));
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView weekText;
	}
	
}
