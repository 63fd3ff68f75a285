/*
 * Plain holder of unit_bh and unit_name strings, with no behavior.
 */
package com.evmenia.myschool.comparison.entity;

public class UnitsInfo {
	public String unit_bh;
	public String unit_name;
}
