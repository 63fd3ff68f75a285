/*
 * Holds the address of one campus picture.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

/**
 * 校园风采图片
 */
public class SchoolSence {
	public String meetPicture;
}
