/*
 * Pairs a String isShow flag with a list of PhoneVolunteerBean entries.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

import java.util.ArrayList;

/**
 * 志愿者列表数据bean
 */
public class PhoneChooseResultBean {
	public String isShow;
	public ArrayList<PhoneVolunteerBean> volunteerList;
}
