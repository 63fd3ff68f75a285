/*
 * Parsed phone-validation reply; isSuccess is compared against the string "true".
 */
package com.evmenia.myschool.paycost.entity;

public class PhoneNumberEntity {
	public String isSuccess;
	public String payPrice;
	public String message;
}
