package com.evmenia.myschool.newstudentwelcome.entity;

/**
 * 预充值校验结果：flag 为 true 可以继续，否则显示 mess
 */
public class PreRecharge {
	public boolean flag;
	public String mess;
}
