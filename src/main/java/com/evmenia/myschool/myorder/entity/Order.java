/*
 * A serializable order record parsed from the list and detail responses. The detail screen
 * compares payStatus and payMethod with the strings "0" and "1" and checks payPrice to choose
 * between paying and dialing linkMobile.
 */
package com.evmenia.myschool.myorder.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {

	public String orderId, shopId, shopName;

	public String shipperTypeDesc;

	public String typeDescUrl;

	public float payPrice;

	public float discountPrice, actualAmount;

	public String linkMobile, linkName;

	public String payStatus, orderTime, payMethod;

	public String address;

	public String oId;
	/** 额外信息 */
	public String extraInfo;

	/** 订单项列表 */
	public ArrayList<Goods> orderItemDetailList;

}
