/*
 * One answer option: its code, label and checked flag, all strings.
 */
package com.evmenia.myschool.survey.entity;

/**
 * 题目的一个选项
 */
public class SurveyAnswer {
	public String answerCode;
	public String answerName;
	/** "0" 未选，"1" 已选 */
	public String isCheck;
}
