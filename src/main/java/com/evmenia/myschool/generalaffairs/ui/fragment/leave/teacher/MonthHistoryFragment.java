/*
 * Shows the class leave history for the month period by running the week list with the flag
 * "month".
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

/**
 * 班级历史（本月），rows posted under "month".
 */
public class MonthHistoryFragment extends WeeksHistoryFragment {

	public MonthHistoryFragment() {
		super("month");
	}
}
