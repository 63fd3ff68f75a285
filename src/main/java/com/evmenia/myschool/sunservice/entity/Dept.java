/*
 * One department, identified only by its name.
 */
package com.evmenia.myschool.sunservice.entity;

/**
 * 可提交诉情的办理单位
 */
public class Dept {
	public String deptName;
}
