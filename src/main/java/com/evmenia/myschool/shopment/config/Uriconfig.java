package com.evmenia.myschool.shopment.config;

/**
 * 路径配置
 */
public class Uriconfig {
	/** 二手物品操作*/
	public static final String OPERATION_BY_SELF= "/sendhandapi/operationSecondHandGoodBySelf";
	
	/** 查询自己发布的物品列表*/
	public static final String QUERY_GOODS_LIST_BY_SELF = "/sendhandapi/querySecondHandGoodsListBySelf";
}
