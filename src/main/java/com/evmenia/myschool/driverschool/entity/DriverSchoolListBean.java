package com.evmenia.myschool.driverschool.entity;

/**
 * Entry in the school list. The picture, introduction-picture and module lists are declared as
 * strings, so they are not parsed into DriverSchoolPicBean or DriverSchoolModuleListBean here.
 */
public class DriverSchoolListBean {
	/**
	 * driverSchoolModuleList :
	 * [{"addUserId":"admin","moduleLogo":"/jspxcms/upload/image/20151120/89714.png"
	 * ,"addDate":
	 * "","editUserId":"admin","editDate":"","moduleId":"009c4b08b250405bb5a3b575ddd72017"
	 * ,"schoolId":"XLTS_1","moduleParam":"报名驾校","status":"1","moduleSn":0,"moduleLogoUrl"
	 * :
	 * "http://203.0.113.10:8088/jspxcms/upload/image/20151120/89714.png","moduleName"
	 * :"OA我要请假"}] driverSchoolModuleList : 驾校子模块列表 status : 1 addUserId :
	 * admin schoolIntro : 立志助人助已成才助公交六分钟吉林吉杯六分钟哈 schoolName : 钟美阿见面
	 * schoolLogoUrl :
	 * http://203.0.113.10:8088/jspxcms/upload/image/20151120/50034.png
	 * schoolDesc : 驾校项目简介 schoolDesc_id : XLTS_2 editUserId : admin
	 * schoolId : XLTS_2
	 * schoolLogo:http://203.0.113.10:8088/jspxcms/upload/image
	 * /20151120/50034.png driverSchoolPicList : [] sn : 排序名称 editDate :
	 * 修改时间 addDate : 添加时间 方法说明;调用系统接口:cslg.driverSchoolIntro;
	 */

	public String addUserId;
	public String schoolIntro;
	public String schoolName;
	public String schoolLogoUrl;
	public String schoolDesc;
	public String editUserId;
	public String schoolId;
	public String schoolLogo;
	public String status;
	public String addDate;
	public String schoolPhone;
	public String sn;
	public String editDate;
	public String driverSchoolPicList;
	public String driverSchoolIntroPicList;
	/*[{"addUserId":"admin","moduleLogo":"/jspxcms/upload/image/20151120/89714.png",
	"addDate":"","editUserId":"admin","editDate":"","moduleId":"009c4b08b250405bb5a3b575ddd72017",
	"schoolId":"XLTS_1","moduleParam":"报名驾校","status":"1","moduleSn":0,"moduleLogoUrl":
	"http://203.0.113.10:8088/jspxcms/upload/image/20151120/89714.png","moduleName":"OA我要请假"}]	*/
    public String driverSchoolModuleList;
}
