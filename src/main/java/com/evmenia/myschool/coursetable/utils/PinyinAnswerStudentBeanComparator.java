/*
 * Orders AnswerStudentBean items by their sortLetters string, so "@" entries come first, "#"
 * entries last, and all other letters follow String.compareTo order.
 */
package com.evmenia.myschool.coursetable.utils;

import com.evmenia.myschool.coursetable.entity.AnswerStudentBean;

import java.util.Comparator;

public class PinyinAnswerStudentBeanComparator implements
		Comparator<AnswerStudentBean> {
	@Override
	public int compare(AnswerStudentBean o1, AnswerStudentBean o2) {
		if (o1.sortLetters.equals(o2.sortLetters)) {
			return 0;
		} else if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
			// For example, o1 "@" with o2 "#" returns -1 here.
			return -1;
		} else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
			return 1;
		} else {
			return o1.sortLetters.compareTo(o2.sortLetters);
		}
	}
}
