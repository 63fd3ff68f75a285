/*
 * Holds one comment's author name, text, time and avatar address.
 */
package com.evmenia.myschool.moralbank.entity;

/**
 * 一条评论
 */
public class MoralCommentBean {
	public String name;
	public String discussInfo;
	public String discussTime;
	public String avatarUrl;
}
