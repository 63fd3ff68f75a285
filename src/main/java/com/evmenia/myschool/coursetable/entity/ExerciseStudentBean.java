/*
 * Serializable record of one student's after-class discussion entry, together with the exercise it
 * answers and any teacher review. Every field is a String, including the picture counts and the
 * score, so any arithmetic needs them parsed first.
 */
package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;

/***
 * 学生查询课后讨论---Bean
 *
 *
 */
public class ExerciseStudentBean implements Serializable {
	/** 昵称 */
	public String studentName;
	/** 学生学号 */
	public String studentCard;
	/** 是否提交 */
	public String isPublish;
	/** 学生讨论的内容 */
	public String publishContent;
	/** 学生讨论的图片 */
	public String publishPicture;
	/** 条数 */
	public String publishPictureNum;
	public String submitTime;
	/***
	 * 讨论详细信息
	 */
	public String teacherName;
	public String week;
	public String studyWeek;
	public String node;
	public String address;
	public String subjectName;
	public String subjectCode;
	public String exerciseTitle;
	public String exerciseContent;
	public String exercisePicture;
	public String exercisePictureNum;
	/**
	 * The score is text, so an empty or null value is not zero until a caller decides how to parse
	 * it.
	 */
	public String score;
	public String exerciseId;
	public String avatarUrl;
	/** 是否被评阅 */
	public String isReviewing;
	/** 老师评阅内容 */
	public String reviewingContent;
	/** 老师评阅图片 */
	public String reviewingPicture;
	/** 老师评阅图片条数 */
	public String reviewingPictureNum;
	/** 老师评阅时间 */
	public String reviewingTime;
}
