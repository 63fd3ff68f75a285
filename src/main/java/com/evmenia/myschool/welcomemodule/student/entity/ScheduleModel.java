/*
 * Mutable holder for one flow step's schedule: eight private fields, each with a getter and
 * setter. flowName, flowId, redirectPage, isMust and flowNumber match names in ArticleModel.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

public class ScheduleModel {

	private String flowName;
	private String scheduleStatusName;
	private String flowId;
	private String redirectPage;
	/**
	 * An int, so it is 0 when never set, while the String fields start as null.
	 */
	private int isMust;
	/**
	 * The status is a String; its display text is kept apart in scheduleStatusName.
	 */
	private String scheduleStatus;
	/**
	 * An int like isMust, so it is 0 when unset.
	 */
	private int isNext;
	private String flowNumber;

	public String getFlowNumber() {
		return flowNumber;
	}

	public void setFlowNumber(String flowNumber) {
		this.flowNumber = flowNumber;
	}

	public String getRedirectPage() {
		return redirectPage;
	}

	public void setRedirectPage(String redirectPage) {
		this.redirectPage = redirectPage;
	}

	public String getScheduleStatusName() {
		return scheduleStatusName;
	}

	public void setScheduleStatusName(String scheduleStatusName) {
		this.scheduleStatusName = scheduleStatusName;
	}

	public String getScheduleStatus() {
		return scheduleStatus;
	}

	public void setScheduleStatus(String scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public int getIsMust() {
		return isMust;
	}

	public void setIsMust(int isMust) {
		this.isMust = isMust;
	}

	public int getIsNext() {
		return isNext;
	}

	public void setIsNext(int isNext) {
		this.isNext = isNext;
	}

}
