/*
 * Holds relative request paths for the payment module. Callers append them to a base URL, as
 * PayResultActivity does with Constant.BASE_URL. The "/purchase/app/" paths cover products, pay
 * channels, remaining units, history, pay forms and the current room. The "/purchase/currency/"
 * paths walk campus, building, floor and room lists plus payment records. The fields are static
 * but not final, so any code can reassign them.
 */
package com.evmenia.myschool.payment.config;

public class UriConfig {
	//获取产品列表
	public static String GET_PRODUCT_LIST = "/purchase/app/getproductlist";
	//获取支付渠道列表
	public static String GET_PAY_LIST = "/purchase/app/getpaylist";
	//获取当前剩余度数
	public static String GET_CURRENT_LOST = "/purchase/app/getroomsurplus";
	//获取消费历史
	public static String GET_RECODE_LIST = "/purchase/app/selectorderdetails";
	//获取支付信息
	public static String GET_PAY_FORM = "/purchase/app/getpayfrom";
	//获取当前所在区域
	public static String GET_CURRENT_ROOM = "/purchase/app/getcurrencyroom";
	
	//获取校区
	public static String GET_XIAOQU_list = "/purchase/currency/getcampuslist";
	//获取楼栋
	public static String GET_BUILDING_list = "/purchase/currency/getbuildlist";
	//获取楼层
	public static String GET_FLOAR_list = "/purchase/currency/getfloorlist";
	//获取房间
	public static String GET_ROOM_list = "/purchase/currency/getroomlist";
	//获取缴费记录
	public static String GET_PAYMENT_LIST = "/purchase/currency/getpayrecordlist";
}
