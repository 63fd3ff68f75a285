/*
 * Binds the teacher's roll-call course list from TeacherNumberInfoBean items, showing course name,
 * teacher and classroom in each row. It inflates the same teacher course item layout as the
 * student course list, but fills only three of its views and leaves the time and state views
 * untouched.
 */
package com.evmenia.myschool.comprehensivesign.ui.adapter.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.entity.teacher.TeacherNumberInfoBean;

import java.util.ArrayList;

/**
 * 老师点名 课程列表
 * 
 * 
 */
public class TeacherCourseAdapter extends BaseAdapter {

	private Activity context = null;
	/**
	 * Held by reference and must be non-null for getCount. getItem returns null when it is null or
	 * empty.
	 */
	private ArrayList<TeacherNumberInfoBean> listBean;

	public TeacherCourseAdapter(Activity context, ArrayList<TeacherNumberInfoBean> listBean) {
		this.context = context;
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		if (listBean != null && listBean.size() > 0)
			return listBean.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids shift when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated only when none is recycled. The holder stored as the tag saves the
		// lookups on later binds.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.comsign_layout_teacher_course_item, null);
			holder = new ViewHolder();
			holder.courseNameText = (TextView) convertView.findViewById(R.id.sign_course_name_text);
			holder.teacherText = (TextView) convertView.findViewById(R.id.sign_teacher_text);
			holder.addressText = (TextView) convertView.findViewById(R.id.sign_address_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The position must lie within the list, because ArrayList.get throws otherwise.
		TeacherNumberInfoBean teacherNumberInfoBean = listBean.get(position);

		// Each field is set from the bean, or cleared when the value is empty.
		if (StringTool.isNotNull(teacherNumberInfoBean.subjectName))
			holder.courseNameText.setText(teacherNumberInfoBean.subjectName);
		else
			holder.courseNameText.setText("");
		if (StringTool.isNotNull(teacherNumberInfoBean.teacherName))
			holder.teacherText.setText(teacherNumberInfoBean.teacherName);
		else
			holder.teacherText.setText("");
		if (StringTool.isNotNull(teacherNumberInfoBean.classRoom))
			holder.addressText.setText(teacherNumberInfoBean.classRoom);
		else
			holder.addressText.setText("");

		return convertView;
	}

	private class ViewHolder {
		public TextView courseNameText; // 课程名
		public TextView teacherText; // 教师
		public TextView addressText; // 教室地址
	}

}
