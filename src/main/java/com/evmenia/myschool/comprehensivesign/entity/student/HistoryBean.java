/*
 * Pairs a displayed date label with a numeric id used for paging.
 */
package com.evmenia.myschool.comprehensivesign.entity.student;

public class HistoryBean {
	public String name;// 页面显示的日期
	public int id;// 标识，在请求的时候显示第几页，没有的话显示默认分页
}
