package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;

/***
 * 学生课后讨论
 *
 *
 */
public class ExerciseListBean implements Serializable {
	/***
	 * 地址
	 */
	public String address;
	/** 已发布条数 */
	public int commitNum;
	/** 学期 */
	public String xnxq;
	/** 教学周 */
	public String studyWeek;
	/** 教师姓名 */
	public String teacherName;
	/** 课程名称 */
	public String subjectName;
	/** 课程代码 */
	public String subjectCode;
	/** 课程id */
	public String subjectId;
	/** 曜日 */
	public String weekDay;
	/** 节次 */
	public String node;
}
