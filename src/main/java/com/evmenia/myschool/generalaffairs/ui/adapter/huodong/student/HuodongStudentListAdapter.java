/*
 * Reuses the teacher activity list's row binding and changes only where a tap leads: to
 * HuodongStudentDetailActivity, passing the row map's "type" and "deductPoint".
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.huodong.student;

import android.app.Activity;
import android.content.Intent;

import com.evmenia.myschool.generalaffairs.ui.activity.huodong.student.HuodongStudentDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.huodong.teacher.HuodongListAdapter;

import java.util.List;
import java.util.Map;

/**
 * 学生的活动列表：同样的行，详情页按 "type"（"1" 已报名）显示报名按钮。
 */
public class HuodongStudentListAdapter extends HuodongListAdapter {

	public HuodongStudentListAdapter(Activity context, List<Map<String, Object>> list) {
		super(context, list);
	}

	/**
	 * Called from the inherited row click listener; both values are cast to String, so the
	 * caller's maps must hold Strings there.
	 */
	@Override
	protected void open(Map<String, Object> map) {
		Intent intent = new Intent(context, HuodongStudentDetailActivity.class);
		intent.putExtra("type", (String) map.get("type"));
		intent.putExtra("deductPoint", (String) map.get("deductPoint"));
		context.startActivity(intent);
	}
}
