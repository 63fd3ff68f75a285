package com.evmenia.myschool.comprehensivesign.entity.teacher;

import java.io.Serializable;

public class TeacherSignInfoBean implements Serializable {
	public String id;// 签到id
	public String classRoom;// 上课教室
	public String subjectName;// 课程信息
	public String teachingTimeDepicts;// 上课时间
	public String teacherName;// 授课老师
	/**
	 * All counts are strings, so parse them before doing any arithmetic.
	 */
	public String totalNumber;// 总数
	public String normalSignNumber;// 正常签到人数
	public String lateSignNumber;// 迟到人数
	public String cuttingNumber;// 旷课人数
	public String leaveNumber;// 请假人数
	public String unsignedNumber;// 未签人数
}
