package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;

/**
 * 选择 是非 问题 选项
 *
 */
public class QuestionItemBean implements Serializable {
	/** 课堂提问id */
	public String questionId;
	/** 预设答案 */
	public String answerCotent;
	/** 是否是正确答案 1:正确 0:错误 */
	public String isAnswer;
	/** 预设答案id */
	public String answerlistId;
	/** 预设答案标题(前端显示) */
	public String answerTitle;
}
