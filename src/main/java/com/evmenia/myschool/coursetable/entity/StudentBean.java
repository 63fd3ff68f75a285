/*
 * One student list entry: card number, name, sort letters and avatar address, all Strings.
 */
package com.evmenia.myschool.coursetable.entity;

/**
 * 获取学生列表bean
 */
public class StudentBean {
	/**
	 * 学号
	 */
	public String CARD;
	/**
	 * 姓名
	 */
	public String USER_ZHNAME;

	public String sortLetters;
	/** 头像地址 */
	public String AVATAR_URL;
}
