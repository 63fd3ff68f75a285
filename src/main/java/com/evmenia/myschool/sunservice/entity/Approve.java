/*
 * Plain public-field record of one request with the submitter's contact details, handling
 * department, deadlines, reply state and reply. Every field is a string, times, flags and day
 * counts included.
 */
package com.evmenia.myschool.sunservice.entity;

/**
 * 阳光服务的一条诉情（列表、详情的返回项，也是新建时填写的内容）
 */
public class Approve {
	public String approveID;
	/** 收件号 */
	public String receptNum;
	/** 提交时间 "yyyy-MM-dd HH:mm:ss" */
	public String addTime;
	/** 办理单位简称 */
	public String deptName;
	public String deptFullName;
	public String topic;
	public String content;
	public String approveName;
	public String email;
	public String phone;
	public String zip;
	public String address;
	/** 提交时的 6 位密码；查询回复里 "1" 为密码正确 */
	public String password;
	public String checked;
	public String expectTime;
	/** 0：咨询；1：建议；2：投诉；3：表扬 */
	public String type;
	public String isPublic;
	public String filename;
	public String dealTime;
	/** 时限（天） */
	public String timeLimit;
	/** "0" 未回复，"1" 已回复 */
	public String haveReply;
	public String replyTime;
	/** 回复内容（html） */
	public String replyContent;
	public String status;
}
