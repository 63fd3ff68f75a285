/*
 * Eleven public String fields in snake_case. Several names, such as idcard_url, show_sort and id,
 * also appear in StudentPicBean.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * 照片获取列表数据bean
 */
public class ResultPicBean {

	public String student_name;
	public String show_sort;
	public String idcard_picid;
	public String idcard_code;
	public String remarks;
	public String idcard_url;
	public String id;
	public String idcard_exa_status;
	public String student_id;
	public String idcard_name;
	public String idcard_exa_remark;
}
