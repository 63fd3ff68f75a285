/*
 * Shows a list of courses from a shared CourseBean list, one row per course with its name,
 * teacher, address and period text. Rows are recycled through a ViewHolder tag. Each bind attaches
 * a single click listener to the row's detail area and to its add button. The detail area opens
 * AddCourseActivity for that course, and the add button hands the row position to the AddClassIf
 * callback given at construction.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.ui.activity.student.course.AddCourseActivity;

import java.util.ArrayList;

public class CourseAdapter extends BaseAdapter {

	private Activity context = null;
	private LayoutInflater layoutInflater;
	private ArrayList<CourseBean> courseData;//课程数据
	/**
	 * Holds only the course of the most recent bind and is overwritten on every getView call.
	 */
	private CourseBean course;
	public String currentWeek = "";//当前周数
	private AddClassIf addClassIf;

	public CourseAdapter(Activity context, ArrayList<CourseBean> courseData,AddClassIf addClassIf) {
		this.context = context;
		this.courseData = courseData;
		this.addClassIf=addClassIf;
	}

	@Override
	public int getCount() {
		// Reads the shared list on each call, so courses the caller adds appear after
		// notifyDataSetChanged.
		return courseData.size();
	}

	@Override
	public Object getItem(int position) {
		if(courseData!=null&&courseData.size()>0){
			return courseData.get(position);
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
			convertView = context.getLayoutInflater().inflate(R.layout.layout_course_item, null);
			holder = new ViewHolder();
			holder.courseNameText = (TextView) convertView.findViewById(R.id.cl_course_name);
			holder.courseTeacherText = (TextView) convertView.findViewById(R.id.cl_teacher_name);
			holder.courseAddressText = (TextView) convertView.findViewById(R.id.cl_address_name);
			holder.courseNodeText = (TextView) convertView.findViewById(R.id.cl_node_name);
			holder.courseClassmatesText = (TextView) convertView.findViewById(R.id.cl_student_name);
			holder.detailBtn = (ImageButton) convertView.findViewById(R.id.cl_detail_btn);
			holder.addBtn = (Button) convertView.findViewById(R.id.cl_add_btn);
			holder.detailLay = (RelativeLayout) convertView.findViewById(R.id.course_detail_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name, teacher and address are written only when non-empty, and cleared otherwise so a
		// recycled row shows no old text.
		course = courseData.get(position);
		if (StringTool.isNotNull(course.subjectName)) {
			holder.courseNameText.setText(course.subjectName);
		} else {
			holder.courseNameText.setText("");
		}
		
		if(StringTool.isNotNull(course.teacherName)){
			// Teacher and address are prefixed with label strings from resources before display.
			holder.courseTeacherText.setText(context.getResources().getString(R.string.teacher)+ course.teacherName);
		} else {
			holder.courseTeacherText.setText("");
		}
		if(StringTool.isNotNull(course.address)){
			holder.courseAddressText.setText(context.getResources().getString(R.string.course_address) + course.address);
		} else {
			holder.courseAddressText.setText("");
		}
		// Unlike the fields above, the period line is always written, with course.node
		// concatenated after the node label.
		holder.courseNodeText.setText(context.getResources().getString(R.string.node) + course.node);
		holder.courseClassmatesText.setText("2位同学");
		
		// One listener serves both targets and branches on the clicked view's id. It is created on
		// every bind so the captured position matches the row now shown, not the one a recycled
		// view held before.
		View.OnClickListener listener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.course_detail_lay:
					
					// AddCourseActivity receives type 1 in the intent, plus the serializable
					// course under key "course" inside a Bundle passed as the extra "data".
					Intent intent = new Intent(context, AddCourseActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("course", courseData.get(position));
					intent.putExtra("type", 1);
					intent.putExtra("data", bundle);
					context.startActivity(intent);
					break;
				case R.id.cl_add_btn:
					// courseData is left unchanged here; what adding means for this position is up
					// to the callback's owner.
					addClassIf.addClass(position);
					break;
				}
			}
		};
		
		holder.detailLay.setOnClickListener(
				listener
				);
		holder.addBtn.setOnClickListener(
				listener
				);
		return convertView;
	}

	private class ViewHolder {
		public TextView courseNameText;
		public TextView courseTeacherText;
		public TextView courseAddressText;
		public TextView courseNodeText;
		public TextView courseClassmatesText;
		public ImageButton detailBtn;
		public Button addBtn;
		public RelativeLayout detailLay;

	}
		
	/**
	 * Implemented by the list's owner to handle a row's add button, given that row's position.
	 */
	public interface AddClassIf{
		public void addClass(int poition);
	}

}
