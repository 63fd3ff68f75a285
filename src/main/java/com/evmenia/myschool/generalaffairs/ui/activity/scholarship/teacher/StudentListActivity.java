/*
 * Shows four sample names in a multiple-choice list and, on confirm, returns the checked ones to
 * the caller. Checked positions are kept by the ListView itself, so the result is built only in
 * onClick and reflects whatever is checked at that moment.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.scholarship.StudentBean;

import java.util.ArrayList;

/**
 * 选择人员：勾选学生后确定。The result carries the picked students as "names"
 * (ArrayList&lt;StudentBean&gt;, for a selection's candidates) and their names joined by spaces as
 * "type" (a meeting's participants). Sample students, like the class picker ClasssActivity.
 */
public class StudentListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Array positions are the list positions, so checked index i maps straight to students[i].
	 */
	private final String[] students = { "张三", "李四", "王五", "赵六" };
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_teacher_student_list);
		((TextView) findViewById(R.id.tv_common_title)).setText("选择人员");
		lv = (ListView) findViewById(R.id.lv);
		// CHOICE_MODE_MULTIPLE makes the ListView track the checked positions that onClick reads
		// back.
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, students));
		findViewById(R.id.confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ArrayList<StudentBean> names = new ArrayList<StudentBean>();
		String text = "";
		// get(i) returns false for positions never checked, so the loop can test every index up to
		// students.length.
		SparseBooleanArray checked = lv.getCheckedItemPositions();
		for (int i = 0; i < students.length; i++) {
			if (checked.get(i)) {
				StudentBean bean = new StudentBean();
				bean.zhName = students[i];
				names.add(bean);
				// Each name gets a leading space and trim removes the first one, e.g. rows 0 and 2
				// build " 张三 王五", sent as "张三 王五".
				text += " " + students[i];
			}
		}
		// With nothing checked, "names" is an empty list and "type" an empty string, and RESULT_OK
		// is still sent.
		setResult(RESULT_OK, new Intent().putExtra("names", names).putExtra("type", text.trim()));
		finish();
	}
}
