/*
 * Holds two String fields and an isCheck flag that is false until set.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

public class StuItem {

	public String stuname;
	public String name;
	public boolean isCheck;
}
