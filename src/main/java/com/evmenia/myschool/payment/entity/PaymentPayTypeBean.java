/*
 * Describes one payment channel. payName is the value PayResultActivity matches to choose the pay
 * method.
 */
package com.evmenia.myschool.payment.entity;

public class PaymentPayTypeBean {//支付方式列表
	public String updateUser;
	public String createUser;
	public String isDelete;
	public String createTime;
	public String updateTime;
	public String paymentCode;
	public String img;
	public String parameterName;
	public String payName;
	public String productCode;
	public String productPayId;
}
