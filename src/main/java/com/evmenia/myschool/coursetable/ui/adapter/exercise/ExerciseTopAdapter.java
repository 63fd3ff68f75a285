/*
 * Supplies week labels, held as plain strings, to layout_course_week_item rows, each with a single
 * TextView. Recycled views are reused through a ViewHolder tag, and new rows are inflated with the
 * activity's own LayoutInflater and no parent.
 */
package com.evmenia.myschool.coursetable.ui.adapter.exercise;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.ArrayList;

public class ExerciseTopAdapter extends BaseAdapter{
	private Activity context=null;
	private ArrayList<String> weekData;
	private LayoutInflater layoutInflater;
	public ExerciseTopAdapter(Activity context,ArrayList<String> weekData) {
		super();
		this.context = context;
		this.weekData = weekData;
	}

	@Override
	public int getCount() {
		return weekData.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives null for a null or empty list; otherwise it is the label string at that index.
		if(weekData!=null&&weekData.size()>0) return weekData.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private class ViewHolder{
		public TextView weekText;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			// Inflating with a null parent means the item layout's own root layout parameters are
			// not applied against the list.
			convertView=context.getLayoutInflater().inflate(R.layout.layout_course_week_item, null);
			holder=new ViewHolder();
			holder.weekText=(TextView) convertView.findViewById(R.id.week_text);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		String week=weekData.get(position);
		// The label is set on every call, so a recycled row always shows the current position's
		// week.
		holder.weekText.setText(weekData.get(position));
		
		return convertView;
	}

}
