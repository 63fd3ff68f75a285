/*
 * Shows the student's own leave records with LeaveAdapter's row layout and binding unchanged; only
 * a constructor passing the list through is added.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.leave.student;

import android.app.Activity;

import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.LeaveAdapter;

import java.util.List;

/**
 * 学生自己的请假记录（在校、离校两页），与老师查看的个人记录同样的行。
 */
public class ZaixiaoStudentAdapter extends LeaveAdapter {

	public ZaixiaoStudentAdapter(Activity context, List<Item> list) {
		super(context, list);
	}
}
