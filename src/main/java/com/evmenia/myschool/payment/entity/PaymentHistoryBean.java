/*
 * Holds one history entry as strings: product, payment id, time, image and price.
 */
package com.evmenia.myschool.payment.entity;

public class PaymentHistoryBean {
	
	public String id;
	public String productName;
	public String payId;
	public String payTime;
	public String minImg;
	public String payPrice;
	public String Bemonth;
}
