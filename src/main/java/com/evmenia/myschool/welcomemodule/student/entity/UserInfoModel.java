/*
 * Mutable holder of a student's basic details, with nineteen private String fields that each have
 * a getter and setter. Codes and display names come in pairs: gradeBh/gradeName, unitBh/unitName
 * and majorBh/majorName. Each document image has a plain field plus a matching Url field. Field
 * declarations are spread through the class, so read it whole before adding or renaming one.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * 获取基础信息urlbean
 */
public class UserInfoModel {

	private String studentName;
	private String studentId; // 学号
	private String gradeName; // 年级
	/**
	 * Paired with gradeName; unitBh and majorBh follow the same pattern.
	 */
	private String gradeBh;
	private String unitBh;
	private String unitName; // 学院
	private String majorName; // 专业
	private String majorBh;
	private String telephone;
	/**
	 * Each of these three image fields has a Url partner: idcardHandPositiveUrl, idcardPositiveUrl
	 * and idcardOppositeUrl.
	 */
	private String idcardHandPositive;
	private String idcardPositive;
	private String idcardOpposite;
	/**
	 * The accessors use the same spelling, getStudentBirthady and setStudentBirthady, so searches
	 * must use it too.
	 */
	private String studentBirthady;
	private String lqtzsHandOpposite;// 入学通知书正面
	/**
	 * Url partner of lqtzsHandOpposite, declared right after it, unlike the other Url fields.
	 */
	private String lqtzsHandOppositeUrl;
	/**
	 * Held as a String; no range of values is checked here.
	 */
	private String studentSex;

	public String getStudentSex() {
		return studentSex;
	}

	public void setStudentSex(String studentSex) {
		this.studentSex = studentSex;
	}

	/**
	 * These two Url fields are declared mid-class, between accessors.
	 */
	private String idcardPositiveUrl;
	private String idcardOppositeUrl;

	public String getIdcardPositiveUrl() {
		return idcardPositiveUrl;
	}

	public void setIdcardPositiveUrl(String idcardPositiveUrl) {
		this.idcardPositiveUrl = idcardPositiveUrl;
	}

	public String getLqtzsHandOpposite() {
		return lqtzsHandOpposite;
	}

	public void setLqtzsHandOpposite(String lqtzsHandOpposite) {
		this.lqtzsHandOpposite = lqtzsHandOpposite;
	}

	public String getIdcardHandPositive() {
		return idcardHandPositive;
	}

	public void setIdcardHandPositive(String idcardHandPositive) {
		this.idcardHandPositive = idcardHandPositive;
	}

	public String getLqtzsHandOppositeUrl() {
		return lqtzsHandOppositeUrl;
	}

	public void setLqtzsHandOppositeUrl(String lqtzsHandOppositeUrl) {
		this.lqtzsHandOppositeUrl = lqtzsHandOppositeUrl;
	}

	public String getStudentBirthady() {
		return studentBirthady;
	}

	public void setStudentBirthady(String studentBirthady) {
		this.studentBirthady = studentBirthady;
	}

	public String getIdcardOpposite() {
		return idcardOpposite;
	}

	public void setIdcardOpposite(String idcardOpposite) {
		this.idcardOpposite = idcardOpposite;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getIdcardOppositeUrl() {
		return idcardOppositeUrl;
	}

	public void setIdcardOppositeUrl(String idcardOppositeUrl) {
		this.idcardOppositeUrl = idcardOppositeUrl;
	}

	public String getIdcardHandPositiveUrl() {
		return idcardHandPositiveUrl;
	}

	public void setIdcardHandPositiveUrl(String idcardHandPositiveUrl) {
		this.idcardHandPositiveUrl = idcardHandPositiveUrl;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	/**
	 * Declared after its own getter and setter. Java allows fields anywhere in a class body, so
	 * this is still an ordinary instance field.
	 */
	private String idcardHandPositiveUrl;

	public String getGradeBh() {
		return gradeBh;
	}

	public void setGradeBh(String gradeBh) {
		this.gradeBh = gradeBh;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public String getUnitBh() {
		return unitBh;
	}

	public void setUnitBh(String unitBh) {
		this.unitBh = unitBh;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMajorBh() {
		return majorBh;
	}

	public void setMajorBh(String majorBh) {
		this.majorBh = majorBh;
	}

	public String getIdcardPositive() {
		return idcardPositive;
	}

	public void setIdcardPositive(String idcardPositive) {
		this.idcardPositive = idcardPositive;
	}

}
