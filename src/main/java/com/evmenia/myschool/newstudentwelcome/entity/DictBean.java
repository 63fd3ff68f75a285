package com.evmenia.myschool.newstudentwelcome.entity;

/**
 * 字典项：显示的 NAME 和提交的 VALUE
 */
public class DictBean {
	public String NAME;
	public String VALUE;
}
