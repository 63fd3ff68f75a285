/*
 * Profile of the person being evaluated. Name, major, grade and avatar sit behind getters with no
 * setters, and the department name is a public field.
 */
package com.evmenia.myschool.measurement.entity;

/**
 * 被测评人的资料（/aboutUserCherk/aboutUserInfoQuery 的一项）
 */
public class UserInfo {
	private String majorName;
	private String gradeName;
	private String zhName;
	private String avatarUrl;
	/** 院系 */
	public String unitName;

	public String getMajorName() {
		return majorName;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getZhName() {
		return zhName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}
}
