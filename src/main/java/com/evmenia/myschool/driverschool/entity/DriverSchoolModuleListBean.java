package com.evmenia.myschool.driverschool.entity;

/**
 * A school sub-module. moduleSn gives the sort order, and per the detail sample status "1" means
 * usable and "9" unusable.
 */
public class DriverSchoolModuleListBean {
	/**
	 * addUserId : admin moduleLogo:
	 * /jspxcms/upload/image/20151120/89714.png addDate :
	 * 2015-11-18 00:00:00.0 editUserId : admin editDate : 2015-11-18
	 * 00:00:00.0 moduleId : 009c4b08b250405bb5a3b575ddd72017 schoolId :
	 * XLTS_1 moduleParam : 报名驾校 status : 1 moduleSn : 0 moduleLogoUrl
	 * :
	 * http://203.0.113.10:8088/jspxcms/upload/image/20151120/89714.png
	 * moduleName : OA我要请假 detailContent : 模块详情
	 */

	public String addUserId;
	public String moduleLogo;
	public String addDate;
	public String editUserId;
	public String editDate;
	public String moduleId;
	public String schoolId;
	public String moduleParam;
	public String status;
	public String moduleSn;
	public String moduleLogoUrl;
	public String moduleName;
	public String detailContent;
}
