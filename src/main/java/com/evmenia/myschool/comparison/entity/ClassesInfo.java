/*
 * Plain holder of grade_bh and grade_name strings, with no behavior.
 */
package com.evmenia.myschool.comparison.entity;

public class ClassesInfo {
	public String grade_bh;
	public String grade_name;
}
