/*
 * Holds a student's sex, clothing size and shoe size as strings, with a getter and a setter for
 * each so the three values can be read and changed.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * 军训服装尺码（get_student_clothing_size_info）
 */
public class ClothesModel {

	private String sex;
	private String clothesSize;
	private String shoesSize;

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getClothesSize() {
		return clothesSize;
	}

	public void setClothesSize(String clothesSize) {
		this.clothesSize = clothesSize;
	}

	public String getShoesSize() {
		return shoesSize;
	}

	public void setShoesSize(String shoesSize) {
		this.shoesSize = shoesSize;
	}
}
