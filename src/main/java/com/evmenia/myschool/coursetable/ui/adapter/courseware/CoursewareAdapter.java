/*
 * Shows a list of CoursewareBean entries, one row each with the course name, a school-year and
 * term label, and the course point. A ViewHolder kept as the row's tag lets recycled rows skip the
 * findViewById lookups. getCount, getItem and getView all index the same list directly, so the
 * list must not be null.
 */
package com.evmenia.myschool.coursetable.ui.adapter.courseware;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CoursewareBean;

import java.util.ArrayList;

public class CoursewareAdapter extends BaseAdapter {

	private ArrayList<CoursewareBean> mlist;
	private Context mContext;
	private LayoutInflater inflater;
	
	/**
	 * The inflater is built once here from the context and reused for every row.
	 */
	public CoursewareAdapter(ArrayList<CoursewareBean> mlist,Context mContext) {
		this.mlist = mlist;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_course_courseware_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_course =  (TextView) convertView.findViewById(R.id.item_courseware_course);
			viewHolder.tv_school_term = (TextView)  convertView.findViewById(R.id.item_courseware_school_term);
			viewHolder.tv_course_point =  (TextView) convertView.findViewById(R.id.item_courseware_course_point);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_course.setText(mlist.get(position).courseName);
		String term = mlist.get(position).schoolTerm;
		// Term "1" maps to "下", and every other value, including null or empty, maps to "上". The
		// label is then schoolYear followed by "年", the mapped term and "学期".
		if(StringTool.isNotNull(term)) {
			if(term.equals("1")) {
				term="下";
			}else {
				term = "上";
			}
		}else {
			term = "上";
		}
		viewHolder.tv_school_term.setText(mlist.get(position).schoolYear+"年"+term+"学期");
		viewHolder.tv_course_point.setText(mlist.get(position).coursePoint);
		return convertView;
	}
	
	class ViewHolder{
		private TextView tv_course;
		private TextView tv_school_term;
		private TextView tv_course_point;
	}

}
