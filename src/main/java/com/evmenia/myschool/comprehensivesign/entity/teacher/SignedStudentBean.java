/*
 * A selectable student entry; isCheck starts false and tracks whether it is selected.
 */
package com.evmenia.myschool.comprehensivesign.entity.teacher;

public class SignedStudentBean {
	public boolean isCheck = false;// 是否被选中
	public String studentName;
	public String id;
	public String signOriId;
}
