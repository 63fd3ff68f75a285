/*
 * Holds one payment record. Every field, including flags such as isPay and amounts such as
 * payPrice, is a plain public String, so callers must parse numbers or flags themselves. It has no
 * behaviour of its own.
 */
package com.evmenia.myschool.payment.entity;

public class PaymentBean {//支付记录
	public String buildId;
	public String campusId;
	public String campusName;
	public String buildName;
	public String id;
	public String isPay;
	public String isDelete;
	public String minImg;
	public String roomId;
	public String createTime;
	public String updateTime;
	public String createUser;
	public String updateUser;
	public String businessId;
	public String payId;
	public String productCode;
	public String putPayCode;
	public String createName;
	public String payMode;
	public String payPrice;
	public String payTime;
	public String payUser;
	public String month;
	public String isDeliver;
	public String productName;
	public String roomName;
}
