/*
 * Eleven public String fields, all snake_case except picId; many names match ResultPicBean.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

public class StudentPicBean {

	public String is_need;
	public String idcard_url;
	public String show_sort;
	public String idcard_code;
	public String id;
	public String idcard_name;
	public String student_pycc;
	public String is_use;
	public String remarks;
	public String idcard_background;
	public String picId;
}
