/*
 * Relative endpoint paths for the lost-and-found article API, written with a leading slash like
 * the request paths passed to NetParam.
 */
package com.evmenia.myschool.lost.config;

public class UriConfig {
	/*发帖（发表失物）*/
	public static final String LOST_ADD = "/articleappapi/addPostBar";
	/*编辑（修改失物）*/
	public static final String LOST_EDIT = "/articleappapi/upPostBar";
	/*查询失物列表（分页 / 类型）*/
	public static final String LOST_LIST = "/articleappapi/queryLostInfo";
	/*查询失物详情*/
	public static final String LOST_QUERY_DETAIL = "/articleappapi/queryMessages";
	/*留言*/
	public static final String LOST_ADD_COMMENT = "/articleappapi/addMessage";
	/*添加浏览数*/
	public static final String LOST_ADD_SCAN_COUNT = "/articleappapi/addBcont";
}
