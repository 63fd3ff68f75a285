package com.evmenia.myschool.coursetable.entity;

/***
 * 学生课后讨论
 *
 *
 */
public class ExerciseAnswer {
	/** 讨论内容 */
	public String publishContent;
	/** 讨论图片数量 */
	public String pictureNum;
	/** 讨论图片 以;隔开 */
	public String publishPicture;
}
