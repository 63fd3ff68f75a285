/*
 * Wraps a single public detail string; StudentRatingListItem keeps a list of these.
 */
package com.evmenia.myschool.comparison.entity;

public class DetailInfo {
	public String detail;
}
