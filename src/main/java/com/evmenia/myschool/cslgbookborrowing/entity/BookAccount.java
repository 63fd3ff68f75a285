package com.evmenia.myschool.cslgbookborrowing.entity;

/**
 * All values are raw strings, so amounts and counts need parsing before arithmetic.
 */
public class BookAccount {
	public String outOfMoney; //借款总额
	
	public String outOfCredit;//债券张数
	
	public String isReturn;  //是否归还结清(0 已清，1 欠款中)
}
