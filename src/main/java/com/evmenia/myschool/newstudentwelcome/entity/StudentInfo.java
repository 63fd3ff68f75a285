/*
 * Holds a new student's profile. Birth date, id number, phone and the coded fields are all
 * strings, so codes arrive unconverted.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

/**
 * 新生个人信息；studentSex、studentMzm、studentSf、studentZzmm 为字典代码
 */
public class StudentInfo {
	public String studentName;
	/** "1" 男 */
	public String studentSex;
	public String studentCsrq;
	public String studentXh;
	public String unitName;
	public String majorName;
	public String gradeName;
	public String studentSfzh;
	public String studentJg;
	public String address;
	public String famliyPhone;
	public String lxdh;
	public String studentMzm;
	public String studentSf;
	public String studentZzmm;
}
