/*
 * Log tab: keeps MeetingFragment's list and click handling, but swaps in two sample log rows and
 * an intent to LogDetailActivity that carries no extras.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.log.teacher;

import android.content.Intent;

import com.evmenia.myschool.generalaffairs.ui.activity.log.teacher.LogDetailActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 工作日志（老师）：本学期的日志，点一项看日志详情（可删除、编辑）。
 */
public class LogFragment extends MeetingFragment {

	@Override
	protected ArrayList<Map<String, Object>> rows() {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(row("入党积极分子谈话", "党员发展", "2015年11月05日 15:00"));
		list.add(row("与新生谈心", "学生谈心", "2015年09月20日 10:00"));
		return list;
	}

	@Override
	protected Intent open() {
		return new Intent(getActivity(), LogDetailActivity.class);
	}
}
