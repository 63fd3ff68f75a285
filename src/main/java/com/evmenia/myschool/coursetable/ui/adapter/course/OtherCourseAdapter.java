/*
 * Lists SpecialBean entries by name, one recycled row per entry, with a ViewHolder tag that saves
 * looking up the name view again.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.SpecialBean;

import java.util.ArrayList;

public class OtherCourseAdapter extends BaseAdapter{
	
	private Activity context = null;
	private LayoutInflater layoutInflater;
	private ArrayList<SpecialBean> specialData;//课程数据
	private SpecialBean course;
	public String currentWeek = "";//当前周数

	public OtherCourseAdapter(Activity context, ArrayList<SpecialBean> specialData) {
		this.context = context;
		this.specialData = specialData;
	}

	@Override
	public int getCount() {
		// Reads the shared list on each call, so entries the caller adds appear after
		// notifyDataSetChanged.
		return specialData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is empty; otherwise an out-of-range position throws from
		// ArrayList.get.
		if(specialData!=null&&specialData.size()>0){
			return specialData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.layout_course_other_course_item, null);
			holder = new ViewHolder();
			holder.courseNameText = (TextView) convertView.findViewById(R.id.other_course_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The course field holds only the entry of the latest bind and is overwritten on every
		// call.
		course = specialData.get(position);
		if (StringTool.isNotNull(course.specialName)) {
			holder.courseNameText.setText(course.specialName);
		}
		
		return convertView;
	}

	private class ViewHolder {
		public TextView courseNameText;
	}

}
