/*
 * Pairs a building's display name with its identifier.
 */
package com.evmenia.myschool.payment.entity;

public class PaymentBuildingBean {//楼栋
	public String loudong;//楼栋
	public String loudongId;
}
