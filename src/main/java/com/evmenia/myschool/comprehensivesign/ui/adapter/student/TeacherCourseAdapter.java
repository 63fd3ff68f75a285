/*
 * Binds a student-side course list, with one row per SignInfoBean showing course, teacher,
 * classroom, class time and a two-state attendance badge. It follows the same ViewHolder reuse
 * pattern as the history list but uses the teacher course item layout and shows no sign time.
 */
package com.evmenia.myschool.comprehensivesign.ui.adapter.student;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.entity.student.SignInfoBean;

import java.util.ArrayList;

/**
 * 教师课程信息列表
 * 
 * 
 */
public class TeacherCourseAdapter extends BaseAdapter {

	private Activity context = null;
	/**
	 * Held by reference. getCount requires it to be non-null, while getItem returns null when it
	 * is null or empty.
	 */
	private ArrayList<SignInfoBean> listBean;

	public TeacherCourseAdapter(Activity context, ArrayList<SignInfoBean> listBean) {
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
		// The layout is inflated, and its five TextViews cached, only when no recycled row is
		// passed in.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.comsign_layout_teacher_course_item, null);
			holder = new ViewHolder();

			holder.courseNameText = (TextView) convertView.findViewById(R.id.sign_course_name_text);
			holder.teacherText = (TextView) convertView.findViewById(R.id.sign_teacher_text);
			holder.addressText = (TextView) convertView.findViewById(R.id.sign_address_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.sign_time_text);
			holder.stateText = (TextView) convertView.findViewById(R.id.sign_state_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The position must lie within the list, because ArrayList.get throws otherwise.
		SignInfoBean signInfoBean = listBean.get(position);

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

		// Only code "1" counts as attended. Any other non-empty code, such as "0" or "2", shows 旷课
		// (absent) with the unsigned background. This adapter never sets the badge's text color.
		if (StringTool.isNotNull(signInfoBean.signStatus)) {
			if (signInfoBean.signStatus.equals("1")) {

				holder.stateText.setText("出勤");
				holder.stateText.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.comsign_signed_state_bg));

			} else {

				holder.stateText.setText("旷课");
				holder.stateText.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.comsign_unsigned_state_bg));

			}
		} else {
			// An empty status clears both the badge text and its background.
			holder.stateText.setText("");
			holder.stateText.setBackgroundDrawable(null);
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView courseNameText; // 课程名
		public TextView teacherText; // 教师
		public TextView addressText; // 教室地址
		public TextView timeText; // 上课时间
		public TextView stateText; // 签到状态
	}

}
