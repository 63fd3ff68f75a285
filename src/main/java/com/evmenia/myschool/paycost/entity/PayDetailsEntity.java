/*
 * Holds one recharge order row parsed from the order-list response, with every field kept as a
 * string.
 */
package com.evmenia.myschool.paycost.entity;

public class PayDetailsEntity {
	public String orderTime;
	public String orderId;
	public String typeDesc;
	public String phoneNumber;
	public String orderPrice;
	public String gamesState;
	public String pay;
	public String typeDescUrl;
}
