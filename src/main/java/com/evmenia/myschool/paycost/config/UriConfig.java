/*
 * Relative endpoint paths for the recharge screens: the item query, phone validation, order
 * creation and the order list.
 */
package com.evmenia.myschool.paycost.config;

public class UriConfig {
public static final String QUERY_ITEM="/school/mall/queryItem";
public static final String VALI_DATE_PHONE_NUMBER="/rechargapi/validatePhoneNumber";
public static final String ORDER_GENERATION="/rechargapi/orderGeneration";
public static final String MY_ORDER_QUERY_LIST="/rechargapi/myOrderQueryList";
}
