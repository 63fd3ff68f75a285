package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;

/**
 * 学生课表中的一节课。整个对象作为 timeTables 发给 /apptabletimeapi/operTimeTable，
 * 也作为 "course" 在界面之间传递。
 */
public class CourseBean implements Serializable {
	/** 节次 */
	public String node;
	/** 星期 */
	public String weekDay;
	/** 教学周 */
	public String studyWeek;
	/** 上课周详细，如 "1,03,05" */
	public String weekDetail;
	/** 操作类型：0 删除，1 添加 */
	public String opType;
	/** 操作时间 */
	public String opTime;
	/** 上课地点 */
	public String address;
	/** 班级代码 */
	public String classNo;
	/** 班级名称 */
	public String classSort;
	/** 课程id */
	public String courseId;
	/** 课程代码 */
	public String subjectCode;
	/** 课程id */
	public String subjectId;
	/** 课程名 */
	public String subjectName;
	/** 课程来源：1 本专业课表，2 其他 */
	public String subjectSource;
	/** 学生课表id */
	public String sutdentId;
	/** 老师姓名 */
	public String teacherName;
}
