package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;

/***
 * 讨论内容bean
 *
 */
public class ExerciseBean implements Serializable {
	/** 讨论标题 */
	public String publishTitle;
	/** 讨论id */
	public String publicId;
	/** 讨论内容 */
	public String publichContent;
	/** 是否可以发布 1为允许其他老师发布 0为不允许其他老师发布 */
	public String isPublish;
	/** 教学周 */
	public String studyWeek;
	/** 节次 */
	public String node;
	/** 老师姓名 */
	public String teacherName;
	/** 老师Id */
	public String teacherCard;
	/** 课程名 */
	public String subjectName;
	/** 课程代码 */
	public String subjectCode;
	public String week;
	/**
	 * Per the comments below, two pictures arrive as "a;b" with pictureNum "2"; nothing here
	 * checks that they agree.
	 */
	public String publishTime;
	/** 讨论图片数量 */
	public String pictureNum;
	/** 讨论图片 以;隔开 */
	public String publishPicture;
}
