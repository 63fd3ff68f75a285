/*
 * Serializable holder for two strings, dolicence and reason, that ExamineInfo keeps as its fee
 * summary; the setters store values without any checks.
 */
package com.evmenia.myschool.cslgleaveschool.entity;

import java.io.Serializable;

public class CollectInfo implements Serializable {

	private String dolicence;// 无欠费信息
	private String reason;// 理由

	public String getDolicence() {
		return dolicence;
	}

	public void setDolicence(String dolicence) {
		this.dolicence = dolicence;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
