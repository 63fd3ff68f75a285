package com.evmenia.myschool.comprehensivesign.entity.teacher;

/**
 * Same fields as SignInfoBean, but without the number or beacon data.
 */
public class ModifySignBean {
	public String id;
	public String classRoom;// 上课教室
	public String subjectName;// 课程信息
	public String teachingTimeDepicts;// 上课时间
	public String teacherName;// 授课老师
	public String signStatus;// 签到状态
	public String signTime;// 签到时间
	public String signType;// 签到方式，随机数或者蓝牙
}
