package com.evmenia.myschool.driverschool.entity;

/**
 * Dictionary entry from the server; every field, including isenabled, is kept as a string.
 */
public class DriverSchoolCheaperBean {
	/**
	 * rowId : 91d0163fb67a46388df95767c5202d2d dictValue : 3
	 * dictCode : Task dictData_Id : bfbb8422fab941d3ae73d2fceb148de9 dictData_Name : 任务
	 * dictData_Pid : 4ce53e87b1e9485c859428d7a1435a51 isenabled : 1
	 */

	public String dictDataValue;
	public String dictCode;
	public String dictDataId;
	public String dictDataName;
	public String dictDataPid;
	public String isenabled;
}
