/*
 * Binds a student's sign-in history list, with one row per SignInfoBean showing course, teacher,
 * classroom, class time, sign time and a colored attendance badge. getView reuses rows through a
 * ViewHolder stored in the view tag, so every field must be rewritten on each bind. The badge is
 * chosen from the string code in signStatus.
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
 * 学生签到, （点名）签到历史记录列表
 * 
 * 
 */
public class MySignAdapter extends BaseAdapter {

	private Activity context = null;
	/**
	 * Held by reference, so changes the caller makes show after notifyDataSetChanged. getCount
	 * requires this list to be non-null.
	 */
	private ArrayList<SignInfoBean> listBean;

	public MySignAdapter(Activity context, ArrayList<SignInfoBean> listBean) {
		this.context = context;
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list. On a non-empty list, an out-of-range position
		// throws from ArrayList.get.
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
		// A null convertView means no row is available for reuse. The layout is then inflated once
		// and its six TextViews are cached in the holder, so later binds skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.comsign_layout_mysign_item, null);
			holder = new ViewHolder();

			holder.courseNameText = (TextView) convertView.findViewById(R.id.sign_course_name_text);
			holder.teacherText = (TextView) convertView.findViewById(R.id.sign_teacher_text);
			holder.addressText = (TextView) convertView.findViewById(R.id.sign_address_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.sign_time_text);
			holder.stateText = (TextView) convertView.findViewById(R.id.sign_state_text);
			holder.signTimeText = (TextView) convertView.findViewById(R.id.sign_times_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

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
		// Empty fields are cleared, so a recycled row does not show the previous row's text.
		if (StringTool.isNotNull(signInfoBean.teachingTimeDepicts))
			holder.timeText.setText(signInfoBean.teachingTimeDepicts);
		else
			holder.timeText.setText("");

		if (StringTool.isNotNull(signInfoBean.signTime))
			holder.signTimeText.setText(signInfoBean.signTime);
		else
			holder.signTimeText.setText("");

		// Status codes map to badges: 1 attended, 0 not signed, 2 late, 3 on leave, 4 absent, each
		// with its own text color and background. For example, signStatus "2" shows 迟到 with the
		// late color and late background. A non-empty code outside these five changes nothing on
		// the badge.
		if (StringTool.isNotNull(signInfoBean.signStatus)) {
			if (signInfoBean.signStatus.equals("1")) {

				holder.stateText.setText("出勤");
				holder.stateText.setTextColor(context.getResources().getColor(R.color.signed_state_color));
				holder.stateText.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.comsign_signed_state_bg));

			} else if (signInfoBean.signStatus.equals("0")) {
				holder.stateText.setText("未签");
				holder.stateText.setTextColor(context.getResources().getColor(R.color.unsign_text_color));
				holder.stateText.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.comsign_lose_state_bg));

			} else if (signInfoBean.signStatus.equals("2")) {
				holder.stateText.setText("迟到");
				holder.stateText.setTextColor(context.getResources().getColor(R.color.chidao_text_color));
				holder.stateText.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.comsign_late_state_bg));

			} else if (signInfoBean.signStatus.equals("3")) {

				holder.stateText.setText("请假");
				holder.stateText.setTextColor(context.getResources().getColor(R.color.qingjia_text_color));
				holder.stateText.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.comsign_unsigned_state_bg));

			} else if (signInfoBean.signStatus.equals("4")) {
				holder.stateText.setText("旷课");
				holder.stateText.setTextColor(context.getResources().getColor(R.color.kuangke_text_color));
				holder.stateText.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.comsign_kuangke_state_bg));
			}
		} else {
			// With no status, the badge text and background are cleared, but the text color stays
			// as the last bind set it.
			holder.stateText.setText("");
			holder.stateText.setBackgroundDrawable(null);
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView courseNameText; // 课程名
		public TextView teacherText; // 教师
		public TextView addressText; // 地址
		public TextView timeText; // 时间
		public TextView stateText; // 状态

		public TextView signTimeText; // 签到时间
	}

}
