/*
 * Collects the server-relative request paths for the driving-school feature.
 * DriverSchoolEnterActivity sends QueryUserInfo with its parameters appended as a query string,
 * and sends QueryPayItem, QueryEnterVerify and DriverEnter with a parameter map, each carrying a
 * token.
 */
package com.evmenia.myschool.driverschool.config;

public class UriConfig {
	
	/**
	 * 查询驾校列表
	 */
	public static final String QueryDriverList = "/driver/school/queryDriverSchoolList";
	
	/**
	 * 查询驾校简介
	 */
	public static final String QueryDriverIntroduce = "/driver/school/queryDriverIntro";
	
	/**
	 * 查询驾校详情
	 */
	public static final String QueryDriverInfo = "/driver/school/queryDriverInfo";
	
	/**
	 * 查询驾校子模块
	 */
	public static final String QueryDriverModule = "/driver/school/queryDriverModule";
	
	/**
	 * 查询报名办理缴费项目
	 */
	public static final String  QueryPayItem = "/school/mall/queryItem";
	/**
	 * 驾校报名信息验证
	 */
	public static final String QueryEnterVerify = "/driver/orderValidate";
	
	/**
	 * 驾校报名提交
	 */
	public static final String DriverEnter = "/common/orderGeneration";
	/**
	 * 用户信息
	 */
	public static final String QueryUserInfo = "/aboutUserCherk/aboutUserInfoQuery";
	
}
