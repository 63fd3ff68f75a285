/*
 * Describes one student leave application row. It holds start and end times, an id, a name, state
 * and type values each paired with a separate text field, a deduction count, a duration and an
 * overtime flag. Every value passes through its accessor unchanged.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

public class StudentLeaveResultList {
	/**
	 * Start and end times are kept as plain strings. Nothing here parses them or checks that the
	 * start comes before the end.
	 */
	private String applyEndTime;
	private String applyId;
	private String applyName;
	private String applyStartTime;
	/**
	 * applyState and applyStateStr are set separately, and this class neither derives one from the
	 * other nor keeps them consistent.
	 */
	private String applyState;
	private String applyStateStr;
	/**
	 * applyType and applyTypeStr are likewise independent of each other.
	 */
	private String applyType;
	private String applyTypeStr;
	/**
	 * This is 0 when it is never set.
	 */
	private int deductPoint;
	private String hisOperation;
	/**
	 * isLeave is a String rather than a boolean, so its accessors pass the text through unchanged.
	 */
	private String isLeave;
	private String leaveDuration;
	/**
	 * This is false when it is never set.
	 */
	private boolean overTime;
	public void setApplyEndTime(String applyEndTime){
		this.applyEndTime = applyEndTime;
	}
	public String getApplyEndTime(){
		return this.applyEndTime;
	}
	public void setApplyId(String applyId){
		this.applyId = applyId;
	}
	public String getApplyId(){
		return this.applyId;
	}
	public void setApplyName(String applyName){
		this.applyName = applyName;
	}
	public String getApplyName(){
		return this.applyName;
	}
	public void setApplyStartTime(String applyStartTime){
		this.applyStartTime = applyStartTime;
	}
	public String getApplyStartTime(){
		return this.applyStartTime;
	}
	public void setApplyState(String applyState){
		this.applyState = applyState;
	}
	public String getApplyState(){
		return this.applyState;
	}
	public void setApplyStateStr(String applyStateStr){
		this.applyStateStr = applyStateStr;
	}
	public String getApplyStateStr(){
		return this.applyStateStr;
	}
	public void setApplyType(String applyType){
		this.applyType = applyType;
	}
	public String getApplyType(){
		return this.applyType;
	}
	public void setApplyTypeStr(String applyTypeStr){
		this.applyTypeStr = applyTypeStr;
	}
	public String getApplyTypeStr(){
		return this.applyTypeStr;
	}
	public void setDeductPoint(int deductPoint){
		this.deductPoint = deductPoint;
	}
	public int getDeductPoint(){
		return this.deductPoint;
	}
	public void setHisOperation(String hisOperation){
		this.hisOperation = hisOperation;
	}
	public String getHisOperation(){
		return this.hisOperation;
	}
	public void setIsLeave(String isLeave){
		this.isLeave = isLeave;
	}
	public String getIsLeave(){
		return this.isLeave;
	}
	public void setLeaveDuration(String leaveDuration){
		this.leaveDuration = leaveDuration;
	}
	public String getLeaveDuration(){
		return this.leaveDuration;
	}
	public void setOverTime(boolean overTime){
		this.overTime = overTime;
	}
	/**
	 * The boolean getter uses the get prefix, not is.
	 */
	public boolean getOverTime(){
		return this.overTime;
	}
}
