/*
 * Reads the logged-in user's fields from the "config" preferences on every call, so values saved
 * at login are seen at once without any caching. Only personBean is kept in memory, and pages fill
 * it themselves.
 */
package com.evmenia.common;

import com.evmenia.common.entity.PersonBean;

/**
 * 当前登录用户的信息（登录时保存在本地配置中）
 */
public class GlobalParams {

	/** 当前用户的详细资料，由需要的页面填入 */
	public static PersonBean personBean;

	/**
	 * 登录凭证 token，请求时作为 "token" 参数
	 */
	public static String getUserPassword() {
		// The token is also the login test used by isLogin.
		return SharedPreferencesConfig.getStringConfig(BaApplication.getContext(), "token");
	}

	/** 学号/工号 */
	public static String getUserName() {
		return SharedPreferencesConfig.getStringConfig(BaApplication.getContext(), "username");
	}

	/** 姓名 */
	public static String getUserZhName() {
		return SharedPreferencesConfig.getStringConfig(BaApplication.getContext(), "zhName");
	}

	public static String getUserPhone() {
		return SharedPreferencesConfig.getStringConfig(BaApplication.getContext(), "phone");
	}

	/** "1" 学生，其他为老师 */
	public static String getUserType() {
		return SharedPreferencesConfig.getStringConfig(BaApplication.getContext(), "userType");
	}

	public static String getId() {
		return SharedPreferencesConfig.getStringConfig(BaApplication.getContext(), "id");
	}

	public static boolean isLogin() {
		// A user counts as logged in when the stored token is non-blank and is not the text
		// "null". A key that was never saved reads as "", so a fresh install reads as logged out.
		return StringTool.isNotNull(getUserPassword());
	}
}
