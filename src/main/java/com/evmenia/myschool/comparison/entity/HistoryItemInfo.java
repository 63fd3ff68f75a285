/*
 * Plain holder of three public string fields, with no behavior; HistoryListInfo keeps a list of
 * these.
 */
package com.evmenia.myschool.comparison.entity;

public class HistoryItemInfo {
	public String is_illegal;
	public String rating_level;
	public String room_name;
	
}
