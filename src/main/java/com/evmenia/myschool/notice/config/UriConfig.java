/*
 * Holds the notice API request paths, which are relative to the server base, and a shared static
 * DictData slot.
 */
package com.evmenia.myschool.notice.config;

import com.evmenia.myschool.newstudentwelcome.entity.DictData;

public class UriConfig {
	public static DictData dictData;

	// 读取通知公告信息的URI
	public static final String READNOTICEINFO = "/noticeapi/readNoticeInfo";

	// 查询通知公告列表的URI
	public static final String QUERYNOTICELIST = "/noticeapi/queryNoticeList";
}
