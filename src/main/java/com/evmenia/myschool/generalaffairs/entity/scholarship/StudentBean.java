/*
 * Adds a selection flag, a group-open flag, a type and a class index to PersonBean. The class
 * index starts at -1.
 */
package com.evmenia.myschool.generalaffairs.entity.scholarship;

import com.evmenia.common.entity.PersonBean;

import java.io.Serializable;

public class StudentBean extends PersonBean implements Serializable {
	public boolean choice;// 用来标记是否已选中
	public int father = -1;// 班级的索引
	public int type;
	public boolean isOpen;// 默认为关闭的组
}
