package com.evmenia.myschool.moralbank.entity;

/**
 * 道德积分小类（/moralbankapi/queryApply 的 listCateDetail），cateId 为所属大类
 */
public class CategoryDetailBean {
	public String cateId;
	public String cateDetailId;
	public String cateContent;
	/** 可得积分 */
	public String cateMoney;
}
