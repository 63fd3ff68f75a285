/*
 * Holds the applicant's name and the summed points total as strings.
 */
package com.evmenia.myschool.moralbank.entity;

/**
 * 我的积分总数（/moralbankapi/queySumMoney）
 */
public class TotalIntegral {
	public String applyName;
	public String sumBankMoney;
}
