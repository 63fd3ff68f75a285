package com.evmenia.myschool.coursetable.entity;

/**
 * 课程评论
 */
public class CommentBean {
	/** 姓名 */
	public String xm;
	/** 头像地址，相对服务器地址或完整地址 */
	public String avatarUrl;
	/** 评论内容 */
	public String discussContent;
	/** 评论时间 */
	public String discussTime;
	/** 性别："男" 或 "女" */
	public String sex;
	/** 年龄 */
	public String age;
}
