/*
 * Holds the water-control web API's request paths as string constants, one per operation; each is
 * a relative path starting with a slash and carries no host.
 */
package com.evmenia.myschool.water.config;

public class UriConfig {
	// 水控注册接口
	public static final String WATER_ADD = "/waterapi/addWaterInfo";
	// 水控查询记录接口
	public static final String WATER_QUERY_INFO = "/waterapi/queryWaterInfoList";
	// 水控查询宿舍楼签数据接口
	public static final String WATER_QUERY_GREET_LIST = "/waterapi/getGreetList";
	// 水控查询水控表信息接口
	public static final String WATER_QUERY_GREET_INFO = "/waterapi/queryGreetInfo";
	// 水控查询水卡产信息接口
	public static final String WATER_QUERY_PRODUCT_INFO = "/waterapi/queryWaterProductInfo";

	// 水控查询学生号与密码是否匹配接口
	public static final String WATER_VALIDATE = "/waterapi/waterContrast";

}
