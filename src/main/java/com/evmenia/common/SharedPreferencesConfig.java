/*
 * Saves and reads strings, ints and booleans in the app's private "config" preferences file. Each
 * call looks the file up again by name. Writes use apply(), so reads made right after a save
 * already see the new value while the disk write runs in the background.
 */
package com.evmenia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取（保存在 "config" 中，与 BaseActivity.sp 同一份）
 */
public class SharedPreferencesConfig {

	public static final String CONFIG_NAME = "config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}

	public static void saveStringConfig(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).apply();
	}

	/**
	 * 没有保存过时返回 ""
	 */
	public static String getStringConfig(Context context, String key) {
		return getSp(context).getString(key, "");
	}

	public static void saveIntConfig(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).apply();
	}

	/**
	 * A key that was never saved reads as 0 here, as "" for strings and false for booleans.
	 * Callers can't tell a missing key from a stored default.
	 */
	public static int getIntConfig(Context context, String key) {
		return getSp(context).getInt(key, 0);
	}

	public static void saveBoolConfig(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolConfig(Context context, String key) {
		return getSp(context).getBoolean(key, false);
	}
}
