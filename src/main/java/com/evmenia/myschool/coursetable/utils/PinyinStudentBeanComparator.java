/*
 * Compares StudentBean items on sortLetters, putting "@" at the front, "#" at the end, and
 * ordering the rest with String.compareTo.
 */
package com.evmenia.myschool.coursetable.utils;

import com.evmenia.myschool.coursetable.entity.StudentBean;

import java.util.Comparator;

public class PinyinStudentBeanComparator implements Comparator<StudentBean> {
	@Override
	public int compare(StudentBean o1, StudentBean o2) {
		if (o1.sortLetters.equals(o2.sortLetters)) {
			return 0;
		} else if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
			return -1;
		} else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
			return 1;
		} else {
			// For example, "A" against "C" returns a negative value, so A sorts first.
			return o1.sortLetters.compareTo(o2.sortLetters);
		}
	}
}
