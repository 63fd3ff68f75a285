/*
 * Binds a list of TeacherNightSignBean rows to item views showing name, class, signed-in state and
 * score. The adapter keeps the list reference it is given, so the caller's changes appear once the
 * list view refreshes.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.hostel.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.TeacherNightSignBean;

import java.util.ArrayList;

/**
 * 文件名:TeacherNightSignAdapter
 * 主要用途: 老师查看学生夜归签到：姓名、班级、是否签到（state "1" 已签到，"0" 未签到）和加减分
 */
public class TeacherNightSignAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<TeacherNightSignBean> signData;

	public TeacherNightSignAdapter(Activity context, ArrayList<TeacherNightSignBean> signData) {
		this.context = context;
		this.signData = signData;
	}

	@Override
	public int getCount() {
		return signData.size();
	}

	@Override
	public Object getItem(int position) {
		return signData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses a recycled row when one is given; every text is set below, so nothing from an
		// earlier row remains.
		if (view == null) {
			view = View.inflate(context, R.layout.layout_generalaffairs_teacher_night_sign_item, null);
		}
		// Only state exactly "1" shows the signed-in label; "0" or any other value shows the
		// not-signed label. Score gets the points suffix, e.g. 2 shows "2分".
		TeacherNightSignBean bean = signData.get(position);
		((TextView) view.findViewById(R.id.student_name_text)).setText(bean.name);
		((TextView) view.findViewById(R.id.class_name_text)).setText(bean.classInfo);
		((TextView) view.findViewById(R.id.state_text)).setText("1".equals(bean.state) ? "已签到" : "未签到");
		((TextView) view.findViewById(R.id.post_num_text)).setText(bean.score + "分");
		return view;
	}
}
