/*
 * Binds the teacher's roll-call history, one row per TeacherSignInfoBean. Each row shows course,
 * teacher, classroom and class time, plus four head counts: expected, attended, on leave and
 * absent. Rows are reused through a ViewHolder kept in the view tag. The counts arrive as strings
 * and are shown after a Chinese label.
 */
package com.evmenia.myschool.comprehensivesign.ui.adapter.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.entity.teacher.TeacherSignInfoBean;

import java.util.ArrayList;

/**
 * 老师（点名）签到历史
 *
 */
public class TeacherMySignAdapter extends BaseAdapter {

	private Activity context = null;
	/**
	 * Held by reference and must be non-null for getCount. getItem returns null when it is null or
	 * empty.
	 */
	private ArrayList<TeacherSignInfoBean> listBean;

	public TeacherMySignAdapter(Activity context, ArrayList<TeacherSignInfoBean> listBean) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.comsign_layout_teacher_mysign_item, null);
			holder = new ViewHolder();

			holder.courseNameText = (TextView) convertView.findViewById(R.id.sign_course_name_text);
			holder.teacherText = (TextView) convertView.findViewById(R.id.sign_teacher_text);
			holder.addressText = (TextView) convertView.findViewById(R.id.sign_address_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.sign_time_text);

			holder.signNumText = (TextView) convertView.findViewById(R.id.signed_num_text);
			holder.totalNumText = (TextView) convertView.findViewById(R.id.total_num_text);
			// lateNumText is bound to the holiday_num_text view and receives leaveNumber below.
			holder.lateNumText = (TextView) convertView.findViewById(R.id.holiday_num_text);
			holder.loseNumText = (TextView) convertView.findViewById(R.id.unsign_num_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TeacherSignInfoBean signInfoBean = listBean.get(position);

		if (StringTool.isNotNull(signInfoBean.subjectName))
			holder.courseNameText.setText(signInfoBean.subjectName);
		else
			holder.courseNameText.setText("");
		if (StringTool.isNotNull(signInfoBean.teacherName))
			holder.teacherText.setText(signInfoBean.teacherName);
		else
			holder.teacherText.setText("");
		if (StringTool.isNotNull(signInfoBean.classRoom))
			holder.addressText.setText(signInfoBean.classRoom);
		else
			holder.addressText.setText("");
		if (StringTool.isNotNull(signInfoBean.teachingTimeDepicts))
			holder.timeText.setText(signInfoBean.teachingTimeDepicts);
		else
			holder.timeText.setText("");

		// Each count is appended to its label, so totalNumber "30" shows as 应到30 (expected 30).
		// Unlike the text fields above, a count that fails StringTool.isNotNull is not cleared, so
		// its view keeps its earlier text.
		if (StringTool.isNotNull(signInfoBean.totalNumber))
			holder.totalNumText.setText("应到" + signInfoBean.totalNumber);

		if (StringTool.isNotNull(signInfoBean.normalSignNumber))
			holder.signNumText.setText("出勤" + signInfoBean.normalSignNumber);
		// For example, leaveNumber "2" shows as 请假2 in the view held as lateNumText.
		if (StringTool.isNotNull(signInfoBean.leaveNumber))
			holder.lateNumText.setText("请假" + signInfoBean.leaveNumber);

		// cuttingNumber is shown after the 旷课 (absent) label.
		if (StringTool.isNotNull(signInfoBean.cuttingNumber))
			holder.loseNumText.setText("旷课" + signInfoBean.cuttingNumber);

		return convertView;
	}

	private class ViewHolder {
		public TextView courseNameText; // 课程名
		public TextView teacherText; // 教师
		public TextView addressText; // 教室
		public TextView timeText; // 时间

		public TextView signNumText; // 已签到人数
		public TextView totalNumText; // 班级总人数
		public TextView lateNumText; // 请假人数
		public TextView loseNumText; // 旷课人数
	}

}
