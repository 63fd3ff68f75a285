/*
 * Lists the sign sessions a teacher has started, one row each. A row shows the start time,
 * formatted by StringTool.stringTimeFormat, and the counts of signed and unsigned students taken
 * from SignedStudentBean. Rows are recycled through a view holder.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.SignedStudentBean;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;

import java.util.ArrayList;

public class TeacherSignAdapter extends BaseAdapter {
	private Activity context = null;
	private ArrayList<SignedStudentBean> signData;
	private CourseDialog dialog;
	
	public TeacherSignAdapter(Activity context, ArrayList<SignedStudentBean> signData) {
		this.context = context;
		this.signData = signData;
	}

	public int getCount() {
		// signData must be non-null; a null list throws here.
		return this.signData.size();
	}

	public Object getItem(int position) {
		// Null comes back only for a null or empty list.
		if (this.signData != null && this.signData.size() > 0) {
			return signData.get(position);

		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_course_sign_list_item, null);
			holder = new ViewHolder();
			holder.signTimeText = (TextView) convertView.findViewById(R.id.start_sign_time_text);
			holder.signedStudentNumText = (TextView) convertView.findViewById(R.id.signed_student_num_text);
			holder.unsignStudentNumText = (TextView) convertView.findViewById(R.id.unsign_student_num_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SignedStudentBean data = signData.get(position);
		// Each field is written only when its value is non-empty.
		if(StringTool.isNotNull(data.sponsorTime))
			holder.signTimeText.setText(StringTool.stringTimeFormat(data.sponsorTime));
		if(StringTool.isNotNull(data.alreadySign))
			holder.signedStudentNumText.setText("已签到学生" + data.alreadySign + "人");
		if(StringTool.isNotNull(data.notSign))
			holder.unsignStudentNumText.setText("未签到学生" + data.notSign + "人");
		return convertView;
	}

	/**
	 * Caches the three labels so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		public TextView signTimeText;
		public TextView signedStudentNumText;
		public TextView unsignStudentNumText;
	}
}
