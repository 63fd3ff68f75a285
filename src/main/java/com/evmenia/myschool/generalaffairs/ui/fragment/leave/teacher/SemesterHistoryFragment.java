/*
 * Shows the class leave history for the semester period by running the week list with the flag
 * "term".
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

/**
 * 班级历史（本学期），rows posted under "term".
 */
public class SemesterHistoryFragment extends WeeksHistoryFragment {

	public SemesterHistoryFragment() {
		super("term");
	}
}
