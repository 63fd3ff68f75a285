/*
 * Four String fields; yeartermId ties the entry to a school year and term.
 */
package com.evmenia.myschool.coursetable.entity;

/***
 * 课件管理——上传课件要传的参数
 *
 */
public class Courseware {
	public String courseName;
	public String teacherName;
	public String teacherCard;
	/** 学年学期id */
	public String yeartermId;
}
