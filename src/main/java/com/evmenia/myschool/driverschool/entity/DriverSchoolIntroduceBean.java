/*
 * Plain data holder for one driving school's introduction record. Its public fields match the keys
 * of the JSON sample in the block comment, and its picture list holds DriverSchoolIntroducePicBean
 * entries.
 */
package com.evmenia.myschool.driverschool.entity;

import java.util.ArrayList;

public class DriverSchoolIntroduceBean {
	/*
	 * [ { "status":"1", "addUserId":"admin",
	 * "schoolIntro":"成都市公安局车辆管理所（车管所）是交通管理的基础业务部门，负责成都地区车辆、驾驶证的管理工作，车管所内设车辆初查、机管科、驾驶证考试科、证照科和驾驶员培训科等科室。车管所认真贯彻执行《成都市驾驶员培训工作管理规定》，努力创新驾驶员培训管理机制，全力营造规范、公平的市场环境。特制定本管理规定，以规范和加强驾驶员培训市场的管理。"
	 * , "schoolName":"成都市公共交通技工学校（成都市公共交通驾驶员培训中心）是经市编办批准独立设置，市人民政府同意为研究经中等职业学校设立的事业单位，是市公共交通行业管理办公室、市公共交通（集团）有限公司和市公交工运公司指定项目的业务技能鉴定单位，对其进行鉴定的提供经费政策，同时组织实施鉴定工作。"
	 * , "schoolLogoUrl":
	 * "http://203.0.113.10:8088/jspxcms/upload/image/20151120/50034.png",
	 * "schoolDesc":"驾校项目", "editUserId":"admin", "schoolId":"XLTS_2",
	 * "schoolLogo":"/jspxcms/upload/image/20151120/50034.png", "addDate":"",
	 * "schoolPhone":"12345678", "sn":2, "editDate":"",
	 * "driverSchoolIntroPicList":[ { "schoolId":"XLTS_2",
	 * "introPicId":"238cf96a052d4a3eb719b07520feea4c", "introSn":1,
	 * "introPicPath":"/jspxcms/upload/image/20151120/String69672.png",
	 * "introPicPathUrl":
	 * "http://203.0.113.10:8088/jspxcms/upload/image/20151120/String69672.png"
	 * } ] } ]
	 */

	public String status;
	public String addUserId;
	public String schoolIntro;
	public String schoolName;
	/**
	 * In the sample, schoolLogoUrl is the full address, while schoolLogo is only the server path.
	 */
	public String schoolLogoUrl;
	public String schoolDesc;
	public String editUserId;
	public String schoolId;
	public String schoolLogo;
	public String addDate;
	public String schoolPhone;
	/**
	 * sn is a number in the sample but is stored as a String here.
	 */
	public String sn;
	public String editDate;
	/**
	 * Each picture entry carries its own introSn; this class does not sort the entries.
	 */
	public ArrayList<DriverSchoolIntroducePicBean> driverSchoolIntroPicList;
}
