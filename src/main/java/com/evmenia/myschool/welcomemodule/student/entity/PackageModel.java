/*
 * Carries one phone package as strings for the package id, name, description and image URL, plus a
 * phone number, an order number and an int payment flag. It has only getters, so every value comes
 * from whatever builds the object.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * 手机号套餐：get_optional_packages_list 的一项，也是 get_phone_number_to_student_info 的返回
 */
public class PackageModel {

	private String phoneNumber;
	private String activitiesPackageId;
	private String activitiesPackageName;
	private String activitiesPackageDesc;
	private String activitiesImgUrl;
	private String orderNo;
	/** 0 未支付 */
	private int isPay;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getActivitiesPackageId() {
		return activitiesPackageId;
	}

	public String getActivitiesPackageName() {
		return activitiesPackageName;
	}

	public String getActivitiesPackageDesc() {
		return activitiesPackageDesc;
	}

	public String getActivitiesImgUrl() {
		return activitiesImgUrl;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public int getIsPay() {
		return isPay;
	}
}
