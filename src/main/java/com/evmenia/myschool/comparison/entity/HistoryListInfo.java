/*
 * Paging holder with every counter kept as a string, plus a HistoryItemInfo records list that
 * starts empty rather than null.
 */
package com.evmenia.myschool.comparison.entity;

import java.util.ArrayList;
import java.util.List;

public class HistoryListInfo {
	public String current;
	public String limit;
	public String offset;
	public String openSort;
	public String orderByField;
	public String pages;
	public String searchCount;
	public String size;
	public String total;
	public List<HistoryItemInfo> records = new ArrayList<>();
}
