/*
 * Three public String fields for one volunteer contact entry.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * 志愿者信息
 */
public class PhoneVolunteerBean {
	public String volunteerName;
	public String qqGroup;
	public String volunteerPhone;
}
