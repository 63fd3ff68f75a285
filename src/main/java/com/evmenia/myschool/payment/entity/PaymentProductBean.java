/*
 * Describes one purchasable product as public String fields. It implements Serializable, so
 * instances can be passed through Intent extras or a Bundle.
 */
package com.evmenia.myschool.payment.entity;

import java.io.Serializable;

public class PaymentProductBean implements Serializable {//产品列表
	public String updateUser;
	public String createUser;
	public String id;
	public String isDelete;
	public String createTime;
	public String updateTime;
	public String productCode;
	public String maxImg;
	public String minImg;
	public String isPrice;
	public String price;
	public String productName;
	public String productPayId;
}
