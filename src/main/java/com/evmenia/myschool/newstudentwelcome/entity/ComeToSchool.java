/*
 * Holds departure and arrival times as strings plus the way and station values.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

/**
 * 已保存的来校日程（/appmeet/getWelcomeSchedule）；WAY、STATION 为字典 VALUE
 */
public class ComeToSchool {
	public String SETOFFTIME;
	public String ARRIVETIME;
	public String WAY;
	public String STATION;
}
