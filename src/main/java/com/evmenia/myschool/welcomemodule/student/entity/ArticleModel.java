/*
 * Plain holder of seven public fields for one flow step; isMust and isNeckStatus are ints.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

public class ArticleModel {

	public String flowName;
	public String neckStatusName;
	public String flowId;
	public String redirectPage;
	public int isMust;
	public int isNeckStatus;
	public String flowNumber;

}
