package com.evmenia.myschool.survey.entity;

import java.util.List;

/**
 * 问卷的一道题；提交时连同各选项的 isCheck 送回
 */
public class SurveyContentInfo {
	/** 题号 */
	public String ord;
	public String contentName;
	/** "0" 单选，"1" 多选 */
	public String type;
	public List<SurveyAnswer> surveyAnswerList;
	/** 是否已选（点选项时设置） */
	public boolean isAnswer;
}
