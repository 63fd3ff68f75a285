/*
 * Paging holder shaped like HistoryListInfo, except that its records list holds IndexListItem
 * entries and starts empty.
 */
package com.evmenia.myschool.comparison.entity;

import java.util.ArrayList;
import java.util.List;

public class IndexListReq {
	public String current;
	public String limit;
	public String offset;
	public String openSort;
	public String orderByField;
	public String pages;
	public String searchCount;
	public String size;
	public String total;
	public List<IndexListItem> records = new ArrayList<>();
}
