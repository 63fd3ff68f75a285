/*
 * Holds the meet state, hostel and report fields, and the new student's details.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

/**
 * 迎新基本信息（/appmeet/queryMeetBaseInfo 的 result）；meetState "0" 为远程迎新
 */
public class RemoteCommFlow {
	public String meetState;
	public String hostel;
	public String report;
	public StudentInfo studentInfo;
}
