/*
 * Holds one leave-school detail record as plain String fields, so amounts, times and handling
 * results are never parsed or formatted here. StatisticsDetailedActivity builds a list of these
 * from the results array of its reply, shows the first one, and decides whether each row is
 * visible by checking the getter for null. Setters store the given value as is, with no checks.
 */
package com.evmenia.myschool.cslgleaveschool.entity;

import java.io.Serializable;

public class DetailInfo implements Serializable {
	/**
	 * studentNum through studentClass are always written to their views on the detail screen,
	 * whether null or not.
	 */
	private String studentNum;// 学号
	/**
	 * Money values such as this one, returnMoney, movieMoney and subTotal stay as text and are
	 * shown exactly as received.
	 */
	private String actualAmount;// 实际水电费金额
	private String graduate;// 毕业层次
	private String studentName;// 学生姓名
	private String grade;// 年级
	private String department;// 学院
	private String subject;// 专业
	private String studentClass;// 班级
	/**
	 * Both acceptance times are text as well; a null here makes the detail screen hide the
	 * matching row.
	 */
	private String advanceAccept;// 预受理时间(si)
	private String actualAccept;// 实际受理时间(si)
	private String returnMoney;// 到款金额(sb)
	private String movieMoney;// 电影上缴公益金额(sb)
	private String teachingTackle;// 教材财产处理结果
	private String dependResult;// 未归还学生证处理结果(sj)
	private String borrowResult;// 未归还借阅处理结果(sj)
	/**
	 * Unlike the fee, time and result fields above, applyResult and remark have no row that the
	 * detail screen hides; it writes them even when they are null.
	 */
	private String applyResult;// 申请离校处理结果(sj)
	private String remark;// 备注(sj)
	private String subTotal;// 小计(sb)

	/**
	 * Getters return the stored value directly, or null if it was never set.
	 */
	public String getActualAmount() {
		return actualAmount;
	}

	public void setActualAmount(String actualAmount) {
		this.actualAmount = actualAmount;
	}

	public String getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(String subTotal) {
		this.subTotal = subTotal;
	}

	public String getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(String studentNum) {
		this.studentNum = studentNum;
	}

	public String getGraduate() {
		return graduate;
	}

	public void setGraduate(String graduate) {
		this.graduate = graduate;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getStudentClass() {
		return studentClass;
	}

	public void setStudentClass(String studentClass) {
		this.studentClass = studentClass;
	}

	public String getAdvanceAccept() {
		return advanceAccept;
	}

	public void setAdvanceAccept(String advanceAccept) {
		this.advanceAccept = advanceAccept;
	}

	public String getActualAccept() {
		return actualAccept;
	}

	public void setActualAccept(String actualAccept) {
		this.actualAccept = actualAccept;
	}

	public String getReturnMoney() {
		return returnMoney;
	}

	public void setReturnMoney(String returnMoney) {
		this.returnMoney = returnMoney;
	}

	public String getMovieMoney() {
		return movieMoney;
	}

	public void setMovieMoney(String movieMoney) {
		this.movieMoney = movieMoney;
	}

	public String getTeachingTackle() {
		return teachingTackle;
	}

	public void setTeachingTackle(String teachingTackle) {
		this.teachingTackle = teachingTackle;
	}

	public String getDependResult() {
		return dependResult;
	}

	public void setDependResult(String dependResult) {
		this.dependResult = dependResult;
	}

	public String getBorrowResult() {
		return borrowResult;
	}

	public void setBorrowResult(String borrowResult) {
		this.borrowResult = borrowResult;
	}

	public String getApplyResult() {
		return applyResult;
	}

	public void setApplyResult(String applyResult) {
		this.applyResult = applyResult;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
