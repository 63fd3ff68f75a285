package com.evmenia.myschool.driverschool.entity;

/**
 * One school picture: schoolPath is relative, schoolPathUrl the full address, sn the display
 * order.
 */
public class DriverSchoolPicBean {
	/**
	 * schoolId : XLTS_2 schoolPicId : 9ccc65dcb37145438980ab0ee0d5779d
	 * schoolPathUrl :
	 * http://203.0.113.10:8088/jspxcms/upload/image/20151120/96123.jpg
	 * schoolPath : /jspxcms/upload/image/20151120/89714.png sn : 排序号
	 * 方法说明;调用系统接口:cslg.driverSchoolQuery;
	 */

	public String schoolId;
	public String schoolPicId;
	public String schoolPathUrl;
	public String schoolPath;
	public String sn;
}
