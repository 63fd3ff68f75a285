package com.evmenia.myschool.survey.entity;

/**
 * 问卷标题；提交时原样送回
 */
public class SurveyTitleInfo {
	public String titleName;
	/** 辅导员，空时不显示 */
	public String fdyName;
	/** "0" 未提交，"1" 已提交（只读） */
	public String isCheck;
}
