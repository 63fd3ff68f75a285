/*
 * Binds a teacher's courses to rows that show subject, class detail, period and address, plus a
 * sign button whose role depends on isSigned. For a course with isSigned 0, a CourseDialog with
 * distance and duration choices is built and sized during binding, and the button only shows it.
 * For a course with isSigned 1, the state label is shown and the button opens
 * TeacherSignStudentListActivity. The dialog field is shared, so every unsigned row that binds
 * replaces it.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.activity.teacher.course.TeacherSignStudentListActivity;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;

import java.util.ArrayList;

public class TeacherCourseAdapter extends BaseAdapter {
	private Activity context = null;
	private ArrayList<TeacherCourseBean> teacherCourseData;
	private int type = 0;
	/**
	 * Reassigned each time an unsigned row binds; a click shows whichever dialog the field holds
	 * at click time.
	 */
	private CourseDialog dialog;
	
	public TeacherCourseAdapter(Activity context, ArrayList<TeacherCourseBean> teacherCourseData) {
		this.context = context;
		this.teacherCourseData = teacherCourseData;
	}

	public int getCount() {
		// teacherCourseData must be non-null; a null list throws here.
		return this.teacherCourseData.size();
	}

	public Object getItem(int position) {
		if (this.teacherCourseData != null && this.teacherCourseData.size() > 0) {
			return teacherCourseData.get(position);

		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
				convertView = View.inflate(context, R.layout.layout_course_teacher_course_item, null);
				holder = new ViewHolder();
				holder.tcourseName = (TextView) convertView.findViewById(R.id.teacher_course_name_text);
				holder.tcourseDetail = (TextView) convertView.findViewById(R.id.teacher_course_detail_text);
				holder.tcourseNode = (TextView) convertView.findViewById(R.id.teacher_course_node_text);
				holder.tcourseAddress = (TextView) convertView.findViewById(R.id.teacher_course_address_text);
				holder.signState = (TextView) convertView.findViewById(R.id.sign_state_text);
				holder.signBtn = (Button) convertView.findViewById(R.id.sign_btn);
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TeacherCourseBean data = teacherCourseData.get(position);
		// Empty fields clear the recycled row's previous text.
		holder.tcourseName.setText(StringTool.isNotNull(data.subjectName) ? data.subjectName : "");
		holder.tcourseDetail.setText(StringTool.isNotNull(data.classDetail) ? data.classDetail : "");
		holder.tcourseNode.setText(StringTool.isNotNull(data.node) ? data.node : "");
		holder.tcourseAddress.setText(StringTool.isNotNull(data.address) ? data.address : "");
		// isSigned is an int; any value other than 0 or 1 leaves the recycled row's button text,
		// state visibility and listener unchanged.
		if(data.isSigned == 0){
			holder.signBtn.setText("发起签到");
			holder.signState.setVisibility(View.GONE);
			dialog = new CourseDialog(context, R.style.dialog);
			// The first array lists five sign distances and the second five durations, both shown
			// as option labels. The second listener dismisses the dialog.
			dialog.initSignDialog(context, new String[]{"5m", "10m", "50m", "100m", "150m"}, 
					new String[]{"一分钟","五分钟","十分钟", "三十分钟", "一个小时"}, new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// 发起签到
							
						}
					}, new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			// The dialog is sized to the full display width and half its height before any click,
			// e.g. 1080x1920 gives 1080x960.
			Display display = context.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = display.getWidth();
			params.height = (int) (display.getHeight() * 0.5);
			dialog.getWindow().setAttributes(params);
			// The click only shows the dialog, because it was already configured during binding.
			holder.signBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.show();
				}
			});
		}else if(data.isSigned == 1){
			holder.signBtn.setText("查看签到");
			holder.signState.setVisibility(View.VISIBLE);
			holder.signBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The intent carries no extras, so the opened screen gets no course identifier
					// from here.
					Intent intent = new Intent(context, TeacherSignStudentListActivity.class);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView tcourseName;
		public TextView tcourseDetail;
		public TextView tcourseNode;
		public TextView tcourseAddress;
		public TextView signState;
		public Button signBtn;
	}
}
