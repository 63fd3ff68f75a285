package com.evmenia.myschool.score.entity;

/**
 * One resit term option. xnxqh is split on "-", and its second part becomes the shown year.
 */
public class ScoreDateBean {

	public String xn;    // 学年
	public String xnxqh; // 学年学期号
	public String xq;    // 学期
	public String xqhjc; // 学期号简称
}
