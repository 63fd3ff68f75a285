/*
 * Relative request paths for the two leave-school queries, kept as shared constants.
 */
package com.evmenia.myschool.cslgleaveschool.config;

public class UriConfig {
	// 查询离校详情信息
	public static final String QUER_LEAVING_INFO_DETAIL = "/school-leaving-api/querLeavingInfoDetail";
	
	// 查询申请信息
	public static final String QUERY_DETAIL_INFO = "/lxxt/queryDetailInfo";
	
}
