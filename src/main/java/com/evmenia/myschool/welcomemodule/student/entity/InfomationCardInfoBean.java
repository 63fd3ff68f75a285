/*
 * Thirteen public String fields for a student's card record. Flags such as isSubscribe and
 * isReceive are Strings too, so callers compare text.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * 获取学生证开通的基本信息 学生证基本信息bean
 */
public class InfomationCardInfoBean {

	public String studentId;
	public String studentName;
	public String gradeName;
	public String unitName;
	public String majorName;
	public String subscribeName;
	public String studentSex;
	public String telePhone;
	public String harverstAddress;
	public String appointmentMode;
	public String isSubscribe;
	public String isReceive;
	public String informationCard;
}
