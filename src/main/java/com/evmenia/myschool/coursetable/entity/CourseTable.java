package com.evmenia.myschool.coursetable.entity;

import java.util.ArrayList;

/**
 * 一周课表：总周数和按格子排好的课程
 */
public class CourseTable {
	/** 总周数 */
	public int totalWeek;
	/** 课程列表，每个格子一项，空格子为 null */
	public ArrayList<CourseBean> courseList;
}
