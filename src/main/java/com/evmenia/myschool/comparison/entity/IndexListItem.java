/*
 * One list entry with counts, times and status all held as strings, plus a RoomInfo list that
 * starts empty rather than null.
 */
package com.evmenia.myschool.comparison.entity;

import java.util.ArrayList;
import java.util.List;

public class IndexListItem {
	public String actualChekcdNum;
	public String badNum;
	public String checkedStatus;
	public String endTime;
	public String goodNum;
	public String id;
	public String ratingStatus;
	public String ratingTitle;
	public String ratingType;
	public String shouldCheckedNum;
	public String startTime;
	public String unitName;
	public List<RoomInfo> roomList = new ArrayList<>();
}
