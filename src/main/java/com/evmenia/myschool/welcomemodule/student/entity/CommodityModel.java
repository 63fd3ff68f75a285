/*
 * Mutable holder for one commodity combo: id, name, price, description and URL, all Strings with a
 * getter and setter each.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

public class CommodityModel {

	private String commodityComboId;
	private String commodityComboName;
	/**
	 * The price is a String, so arithmetic or formatting needs parsing by the caller, and a null
	 * or non-numeric value must be handled there.
	 */
	private String commodityComboPrice;
	private String commodityComboDesc;
	/**
	 * Kept as text; nothing here checks its form.
	 */
	private String commodityComboUrl;

	public String getCommodityComboId() {
		return commodityComboId;
	}

	public void setCommodityComboId(String commodityComboId) {
		this.commodityComboId = commodityComboId;
	}

	public String getCommodityComboName() {
		return commodityComboName;
	}

	public void setCommodityComboName(String commodityComboName) {
		this.commodityComboName = commodityComboName;
	}

	public String getCommodityComboPrice() {
		return commodityComboPrice;
	}

	public void setCommodityComboPrice(String commodityComboPrice) {
		this.commodityComboPrice = commodityComboPrice;
	}

	public String getCommodityComboDesc() {
		return commodityComboDesc;
	}

	public void setCommodityComboDesc(String commodityComboDesc) {
		this.commodityComboDesc = commodityComboDesc;
	}

	public String getCommodityComboUrl() {
		return commodityComboUrl;
	}

	public void setCommodityComboUrl(String commodityComboUrl) {
		this.commodityComboUrl = commodityComboUrl;
	}

}
