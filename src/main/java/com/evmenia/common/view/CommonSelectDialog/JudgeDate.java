/*
 * Checks whether a string parses strictly as a date under a given SimpleDateFormat pattern, and
 * treats null input as not a date.
 */
package com.evmenia.common.view.CommonSelectDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JudgeDate {
	/**
	 * 判断是否是合法日期
	 * 
	 * @param targetStr
	 *            要验证的日期字符串
	 * @param patten
	 *            模式,例如yyyy-MM-dd,yyyy/MM/dd,yyyy-M-d等
	 * @return true=是合法日期 false=不是合法日期
	 */
	public static boolean isDate(String targetStr, String patten) {
		if (isNull(targetStr)) {
			return false;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(patten);
		// Strict parsing rejects out-of-range fields, such as month 13, instead of rolling them
		// into the next year.
		sdf.setLenient(false);

		try {
			Date date = sdf.parse(targetStr);

			sdf.format(date);

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	public static boolean isNull(String str) {
		return (str == null);
	}
}
