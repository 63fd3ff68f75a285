/*
 * Data holder for one introduction picture of a driving school, with fields named after the keys
 * in the JSON sample below.
 */
package com.evmenia.myschool.driverschool.entity;

public class DriverSchoolIntroducePicBean {
	 /*
	  [
	    ...[
	      {
	        "schoolId":"XLTS_2",
	        "introPicId":"238cf96a052d4a3eb719b07520feea4c",
	        "introSn":1,
	        "introPicPath":"/jspxcms/upload/image/20151120/String69672.png",
	        "introPicPathUrl":"http://203.0.113.10:8088/jspxcms/upload/image/20151120/String69672.png"
	      }
	    ]
	  ]*/
	public String schoolId;
	public String introPicId;
	public String introSn;
	public String introPicPath;
	/**
	 * Full address of the picture, as opposed to the server path in introPicPath.
	 */
	public String introPicPathUrl;
}
