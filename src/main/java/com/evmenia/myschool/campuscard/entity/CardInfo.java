package com.evmenia.myschool.campuscard.entity;

/**
 * 一卡通账户: the "result" of /appapi/queryAccount and /allowance/queryAccount.
 */
public class CardInfo {
	public String account;      //账号
	public String cardBalance;  //卡余额
	public String ebagamt;      //今日消费 (电子钱包)
}
