/*
 * Pairs a submitted key with a displayed value. toString returns that value, which stays null when
 * the no-argument constructor is used and setValue is never called.
 */
package com.evmenia.myschool.score.entity;

/**
 * 下拉框的一项：key 为提交的值，value 为显示的文字（ArrayAdapter 显示 toString()）
 */
public class SpinnerItem {

	private String key;
	private String value;

	public SpinnerItem() {
	}

	public SpinnerItem(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
