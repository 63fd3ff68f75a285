/*
 * Plain holder of level_bh, level_name and sort strings, with no behavior.
 */
package com.evmenia.myschool.comparison.entity;

public class LevelsInfo {
	public String level_bh;
	public String level_name;
	public String sort;
}
