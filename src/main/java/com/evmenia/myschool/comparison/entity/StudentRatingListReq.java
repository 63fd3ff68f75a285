/*
 * Gson target for the pageResult object in ComparisonListActivity, which appends this records list
 * to the screen's rating list.
 */
package com.evmenia.myschool.comparison.entity;

import java.util.ArrayList;
import java.util.List;

public class StudentRatingListReq {
	public String current;
	public String limit;
	public String offset;
	public String openSort;
	public String orderByField;
	public String pages;
	public String searchCount;
	public String size;
	public String total;
	public List<StudentRatingListItem> records = new ArrayList<>();
	
}
