/*
 * Holds the phone number tied to the campus card.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

/**
 * 校园卡手机号
 */
public class Phone {
	public String phonenumber;
}
