package com.evmenia.myschool.selfstudy.entity;

/**
 * 自主学习科目（/appapi/querySubject 的一项）
 */
public class SelfStudy {
	public String term;        // 学期
	public String subjectNO;   // 授课科目番号
	public String subjectName; // 授课科目名称
	public String already;     // 已上
	public String not;         // 未上
}
