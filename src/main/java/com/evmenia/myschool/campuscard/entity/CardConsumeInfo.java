package com.evmenia.myschool.campuscard.entity;

/**
 * 一条消费/补助流水: the "results" rows of the account and history queries.
 */
public class CardConsumeInfo {
	public String logicDate;  //日期
	public String trancode;   //交易类型
	public String tranamt;    //金额
}
