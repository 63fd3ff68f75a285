/*
 * Plain holder for one school notice, filled by JsonTool from server JSON; createTime is a
 * millisecond timestamp formatted when shown.
 */
package com.evmenia.myschool.schoolnews.entity;

import java.util.List;

public class NoticeBean {

	public String noticeTitle;
	public List<String> noticeImgList;
	public long createTime;
	public String noticeCode;

	public String department;
	public String pageview;
	public String author;

	public String noticeContent;

	public List<String> noticeBigImgList;

}
