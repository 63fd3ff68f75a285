/*
 * One week entry with an int id and type, a name, and isAvailable starting true.
 */
package com.evmenia.myschool.coursetable.entity;

public class WeekBean {
	public int WeekId;
	public String weekName;
	public int weekType;
	public boolean isAvailable = true;
}
