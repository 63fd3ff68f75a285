/*
 * Two String fields for the answered and unanswered counts, kept as text with no logic.
 */
package com.evmenia.myschool.coursetable.entity;

/***
 * 课堂提问——老师 已答题，未答题人
 */
public class AnswerCountNum {
	public String alreadyanswer;
	public String notanswer;
}
