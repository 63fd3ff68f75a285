/*
 * Relative endpoint paths for the course sign-in API, all under one shared prefix. They are plain
 * constants that leave out any host or base address, so callers must join them to one. They cover
 * listing sign records, teacher sessions and history, generating and submitting the random sign
 * number, Bluetooth and number sign-in, status edits and problem reports.
 */
package com.evmenia.myschool.comprehensivesign.config;

public class UriConfig {
//获取我的签到列表
	public static final String GET_MYSIGN_LIST = "/coursesignapi/queryCourseSignList";
	//获取课程列表
	public static final String GET_COURSE_LIST = "/coursesignapi/getNumberCourseList";
	//获取补签页面签到信息
	public static final String GET_SIGNINFO = "/coursesignapi/getStudentCourseSignInfo";
	//获取随机数
	public static final String GET_RANDOM_NUMBER = "/coursesignapi/generatorRandomNumber";
	//获取当前周
	public static final String GET_CURRENT_WEEK = "/coursesignapi/getCurrentStudyWeek";
	//提交随机数
	public static final String SEND_NUMBER_SIGN = "/coursesignapi/sponsorCourseSignByNumber";
	//报告问题
	public static final String REPORT_QUESTION ="/coursesignapi/reportQuestion";
	//批量修改学生签到
	public static final String BATCH_MODIFY_STUDENT_SIGN = "/coursesignapi/batchUpdateStudentCourseSignStatus";
	//蓝牙签到
	public static final String BLUETOOTH_SIGN_ACTION = "/coursesignapi/bleCourseSign";
	//数字签到
	public static final String NUMBER_SIGN_ACTION = "/coursesignapi/numberCourseSign";
	//教师端获取历史发起列表
	public static final String GET_HISTORY_LIST = "/coursesignapi/getSponsorHistoryList";
	//补签获取详情
	public static final String GET_MODIFY_DETAIL = "/coursesignapi/getStudentCourseSignDetail";
	/**
	 * Path for updating one student's sign status, the single-record form of the batch path above.
	 */
	public static final String MODIFY_STUDENT_SIGN = "/coursesignapi/updateStudentCourseSignStatus";
	//获取正在进行的课程详情
	public static final String GET_CURRENT_COURSE = "/coursesignapi/getCurrentCourse";
	//根据签到ID获取签到相关人员
	public static final String GET_STUDENTNAME_LIST = "/coursesignapi/getSignStudentNameList";
	//根据cuorseid获取上次选用方式
	public static final String GET_SING_INFO = "/coursesignapi/getLastCourseSignInfo";
	
}
