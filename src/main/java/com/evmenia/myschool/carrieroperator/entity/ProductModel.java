/*
 * Plain product record; productPrice is a numeric string that ExchangeActivity parses.
 */
package com.evmenia.myschool.carrieroperator.entity;

public class ProductModel {
	public String productId;
	public String productName;
	public String productPrice;
}
