/*
 * Holds the server-relative path for the school calendar query.
 */
package com.evmenia.myschool.cslgschoolcalendar.config;

public class UriConfig {
	
	/**
	 * 校历
	 */
	public static final String School_Calendler = "/appapi/querySchoolClenda";
	
}
