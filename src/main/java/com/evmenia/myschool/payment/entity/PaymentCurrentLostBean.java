/*
 * Holds a room's remaining-units reply. PayResultActivity displays surplus with a "度" suffix when
 * it is non-empty.
 */
package com.evmenia.myschool.payment.entity;

public class PaymentCurrentLostBean {
	public String xiaoquId;
	public String room_id;
	public String surplus;//剩余度数
	public String loudongId;
	public String xiaoqu;
	public String usedAmp;
	public String allAmp;
	public String room;
	public String loudong;
}
