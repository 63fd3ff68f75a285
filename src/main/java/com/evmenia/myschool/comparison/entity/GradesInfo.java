/*
 * Plain holder of a single public string field, rxnf, with no behavior.
 */
package com.evmenia.myschool.comparison.entity;

public class GradesInfo {
	public String rxnf;
}
