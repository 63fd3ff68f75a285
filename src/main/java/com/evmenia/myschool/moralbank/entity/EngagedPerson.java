/*
 * Serializable so an AddEngagedActivity result can carry it as the "person" extra.
 */
package com.evmenia.myschool.moralbank.entity;

import java.io.Serializable;

/**
 * 申请积分的参与人
 */
public class EngagedPerson implements Serializable {
	/** 学号（证件号） */
	public String studentSfzh;
	public String studentName;
	public String gradeName;
}
