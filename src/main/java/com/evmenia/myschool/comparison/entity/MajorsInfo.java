/*
 * Plain holder of major_bh and major_name strings, with no behavior.
 */
package com.evmenia.myschool.comparison.entity;

public class MajorsInfo {
	public String major_bh;
	public String major_name;
}
