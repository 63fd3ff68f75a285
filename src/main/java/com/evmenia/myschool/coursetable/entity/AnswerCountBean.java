/*
 * Serializable record pairing an answer and its id with an amount, each kept as a String.
 */
package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;

/***
 * 课堂提问——老师查询答案统计图
 *
 */
public class AnswerCountBean implements Serializable{
	public String answer;
	public String answerId;
	public String amount;
}
