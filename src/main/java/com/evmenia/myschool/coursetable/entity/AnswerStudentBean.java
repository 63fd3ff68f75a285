package com.evmenia.myschool.coursetable.entity;

/***
 * 课堂提问——老师/学生查看学生信息
 *
 *
 */
public class AnswerStudentBean {
	/** 提交时间 */
	public String answerTime;
	/** 是否提交 */
	public String isanswer;
	/** 是否主动回答 (1:主动回答，2:自荐，3:指定) */
	public String isAppoint;
	/** 是否回答正确 (1:正确，0:错误) */
	public String isBingo;
	/** 答案 */
	public String answer;
	/** 问题 id */
	public String questionId;
	/** 答案 id */
	public String answerId;
	/** 答题时间 */
	public String questionTime;
	/** 头像地址 */
	public String avatarUrl;
	/** 头像地址 */
	public String headPic;
	/** 学生学号 */
	public String studentCard;
	/** 学生姓名 */
	public String studentName;
	/** 学生姓名的第一个拼音 */
	public String sortLetters;
	/**
	 * This is the only non-string field, and it starts false on every new instance, even when no
	 * value is set.
	 */
	public boolean isShow = false;
}
