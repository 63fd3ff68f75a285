/*
 * One payable option's fields as the server sends them, plus a local selection flag.
 */
package com.evmenia.common.entity.pay;

/**
 * 缴费项目的一个规格：编号、名称、价格（uiSkuPrice 为显示的价格）
 */
public class ItemSkuInfoList {
	public String skuId;
	public String skuName;
	public String skuPrice;
	public String uiSkuPrice;
	/** 列表里是否选中，不由接口返回 */
	public boolean isChoice;
}
