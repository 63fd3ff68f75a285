/*
 * Mutable holder for an arrival record with five String properties, each read and written through
 * a getter and setter.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

public class ArriveModel {

	private String arriveType;
	/**
	 * Kept as a String, like arriveTime, so any numeric or time parsing falls to the caller.
	 */
	private String arrivePeopleCount;

	public String getArriveType() {
		return arriveType;
	}

	public void setArriveType(String arriveType) {
		this.arriveType = arriveType;
	}

	public String getArrivePeopleCount() {
		return arrivePeopleCount;
	}

	public void setArrivePeopleCount(String arrivePeopleCount) {
		this.arrivePeopleCount = arrivePeopleCount;
	}

	/**
	 * Fields are declared beside their accessors rather than together at the top.
	 */
	private String arriveAddress;

	public String getArriveAddress() {
		return arriveAddress;
	}

	public void setArriveAddress(String arriveAddress) {
		this.arriveAddress = arriveAddress;
	}

	private String phoneNumber;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	private String arriveTime;

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

}
