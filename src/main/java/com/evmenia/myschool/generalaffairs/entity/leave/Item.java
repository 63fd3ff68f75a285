/*
 * Serializable holder of public fields for one list row: mostly Strings, plus three boolean flags
 * and a list of StuItem children. With no methods, callers read and write the fields directly.
 * Strings and stuItems start null, and the booleans start false.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable {

	public String time;
	public String name;
	public String phone;
	public String leaveType;
	public String publicLeave;
	public String thingLeave;
	public String otherLeave;
	public String type; //选择type
	public String teacherState;
	public List<StuItem> stuItems;
	public String id;
	public String number;
	public String studentState;
	public boolean isCheck;
	public String hisOperation; //历史操作
	public String text_yes;
	public String text_no;
	public String text_title;
	public String text_time;
	public String text_number;


	public String outSchool; //离校
	public String inSchool; //进校
	public String falseSalesOnTime; //逾期不销
	public String mClass; //班级
	public String choose;
	public boolean expand;
	public String deductPoint; //扣分
	public String clname;

	public String leaveState; //假的状态
	public String leaveAllDay; //假的时长
	public String sickLeave; //病假
	public String text_context;
	public String leaveTypeStr; //假的分类
	public String leaveStateStr; //是否销假

	/**
	 * A String, separate from the boolean isCheck above, so the two can hold different states.
	 */
	public String isChecked; //是否勾选
	public boolean isGroupCheckd; //是否全选
}
