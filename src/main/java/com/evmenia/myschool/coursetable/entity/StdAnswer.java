package com.evmenia.myschool.coursetable.entity;

/***
 * 课堂提问——老师查询其中学生的信息
 *
 *
 */
public class StdAnswer {
	/** 提交时间 */
	public String answerTime;
	/** 是否提交 */
	public String isanswer;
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
	/** 学生学号 */
	public String studentCard;
	/** 学生姓名 */
	public String studentName;
}
