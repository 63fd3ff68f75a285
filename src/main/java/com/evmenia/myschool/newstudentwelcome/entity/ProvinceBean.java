/*
 * Holds one province's region code and name.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

/**
 * 省份：区划代码和名称
 */
public class ProvinceBean {
	public String qhCode;
	public String qhName;
}
