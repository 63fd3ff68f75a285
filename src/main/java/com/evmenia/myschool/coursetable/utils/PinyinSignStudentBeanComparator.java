/*
 * Sorts SignedStudentBean items by sortLetters. Equal letters tie, "@" goes before everything, "#"
 * goes after everything, and other values compare lexicographically.
 */
package com.evmenia.myschool.coursetable.utils;

import com.evmenia.myschool.coursetable.entity.SignedStudentBean;

import java.util.Comparator;

public class PinyinSignStudentBeanComparator implements
		Comparator<SignedStudentBean> {
	@Override
	public int compare(SignedStudentBean o1, SignedStudentBean o2) {
		if (o1.sortLetters.equals(o2.sortLetters)) {
			return 0;
		} else if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
			return -1;
		} else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
			// Reached when o1 is "#" or o2 is "@"; for example, "#" against "B" gives 1.
			return 1;
		} else {
			return o1.sortLetters.compareTo(o2.sortLetters);
		}
	}
}
