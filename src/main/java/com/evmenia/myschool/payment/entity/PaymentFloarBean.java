/*
 * Pairs a floor's display name with its identifier.
 */
package com.evmenia.myschool.payment.entity;

public class PaymentFloarBean {//楼层
	public String floor;//楼层
	public String floorId;
}
