package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;

/**
 * courseId and isSigned are ints that default to 0 when unset, so an isSigned of 0 cannot tell
 * "none signed" from "not sent". All other fields, subjectId included, are strings.
 */
public class TeacherCourseBean implements Serializable {
	/**
	 * 地址
	 */
	public String address;
	/****
	 * 课程id
	 */
	public int courseId;
	/**
	 * 班级名称
	 */
	public String classSort;

	/** 课程名 */
	public String subjectName;
	/**
	 * 教学周
	 */
	public String studyWeek;
	/**
	 * 星期
	 */
	public String weekDay;
	/** 节次 */
	public String node;
	/**
	 * 星期详细
	 */
	public String weekDetail;
	/**
	 * 课程id
	 */
	public String subjectId;
	/**
	 * 课程来源id
	 */
	public String subjectSource;
	/**
	 * 操作类型
	 */
	public String opType;
	/**
	 * 班级代码
	 */
	public String classNo;
	/**
	 * 操作时间
	 */
	public String opTime;
	/**
	 * 班级详细信息
	 */
	public String classDetail;
	/**
	 * 老师姓名
	 */
	public String teacherName;
	/**
	 * 课程名
	 */
	public String courseName;
	/**
	 * 课程代码
	 */
	public String subjectCode;
	/**
	 * 签到数
	 */
	public int isSigned;
	/**
	 * 学生课表id
	 */
	public String sutdentId;
}
