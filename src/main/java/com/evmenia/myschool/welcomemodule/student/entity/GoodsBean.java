/*
 * Public-field holder that reuses CommodityModel's combo field names and adds orderNo and ispay.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

public class GoodsBean {
	public String orderNo;
	public String commodityComboDesc;
	public String commodityComboId;
	public String commodityComboName;
	public String commodityComboPrice;

	public String ispay;
}
