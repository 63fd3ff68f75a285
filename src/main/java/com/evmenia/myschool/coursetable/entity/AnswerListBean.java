/*
 * One option of a question, with the same fields as QuestionItemBean, but this class is not
 * Serializable.
 */
package com.evmenia.myschool.coursetable.entity;

/**
 * 选择题 的 选项
 *
 */
public class AnswerListBean {
	public String answerCotent;
	public String answerlistId;
	public String answerTitle;
	public String isAnswer;

	public String questionId;
}
