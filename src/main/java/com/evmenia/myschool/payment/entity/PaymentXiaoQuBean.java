/*
 * Pairs a campus's display name with its identifier.
 */
package com.evmenia.myschool.payment.entity;

public class PaymentXiaoQuBean {//校区
	public String xiaoqu;//校区
	public String xiaoquId;
}
