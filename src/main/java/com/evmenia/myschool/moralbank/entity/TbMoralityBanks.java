/*
 * Holds one points record: amount, school unit, class, major, category type, time, application
 * code and approval state.
 */
package com.evmenia.myschool.moralbank.entity;

/**
 * 一条道德积分记录（/moralbankapi/queryMoralityBank）
 */
public class TbMoralityBanks {
	public String bankMoney;
	public String departmentName;
	public String className;
	public String majorName;
	public String cateType;
	public String addTime;
	public String applyCode;
	/** 审核状态 */
	public String approval;
}
