/*
 * Maps the weekday names 周一 to 周日 to codes "1" to "7", and maps those codes to the longer names
 * 星期一 to 星期日, so a round trip does not return the input text. It also tells whether the current
 * user type counts as a teacher.
 */
package com.evmenia.myschool.coursetable.config;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;

public class CourseConfig {
	/** * 上传数据库周转换 * * @param week * @return */
	public static String getWeekUploadValue(String week) {
		if (StringTool.isNotNull(week)) {
			if (week.equals("周一"))
				return "1";
			if (week.equals("周二"))
				return "2";
			if (week.equals("周三"))
				return "3";
			if (week.equals("周四"))
				return "4";
			if (week.equals("周五"))
				return "5";
			if (week.equals("周六"))
				return "6";
			if (week.equals("周日"))
				return "7";
		}
		// Input that fails StringTool.isNotNull, or matches none of the seven names, gives an
		// empty string and never null.
		return "";
	}

	/** * 显示周转换 * * @param week * @return */
	public static String getWeekShowValue(String week) {
		if (StringTool.isNotNull(week)) {
			if (week.equals("1"))
				return "星期一";
			if (week.equals("2"))
				return "星期二";
			if (week.equals("3"))
				return "星期三";
			if (week.equals("4"))
				return "星期四";
			if (week.equals("5"))
				return "星期五";
			if (week.equals("6"))
				return "星期六";
			if (week.equals("7"))
				return "星期日";
		}
		// Codes outside "1" to "7", such as "0" or "8", also give an empty string.
		return "";
	}

	public static boolean isTeacher() {
		String userType = GlobalParams.getUserType();
		if (StringTool.isNotNull(userType)) {
			// Any user type that passes the check and is not "1" counts as a teacher. So "2" gives
			// true, "1" gives false, and a failed check gives false.
			if (!"1".equals(userType))
				return true;
		}
		return false;
	}
}
