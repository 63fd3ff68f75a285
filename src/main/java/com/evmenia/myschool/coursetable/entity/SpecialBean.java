package com.evmenia.myschool.coursetable.entity;

/**
 * 专业信息
 */
public class SpecialBean {
	/** 专业名称 */
	public String specialName;
	/** 专业代码 */
	public String specialCode;
}
