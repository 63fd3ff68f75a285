/*
 * A serializable teacher-side sign session, holding course details, the sponsor time, availability
 * and a random number used for display.
 */
package com.evmenia.myschool.comprehensivesign.entity.teacher;

import java.io.Serializable;

public class TeacherNumberInfoBean implements Serializable{
	public String id;// 签到id
	public String classRoom;// 上课教室
	public String subjectName;// 课程信息
	public String teachingTimeDepicts;// 上课时间
	public String teacherName;// 授课老师
	public String sponsorTime;
	public String isAvailable;
	public String randomNumber;// 随机数，显示用
}
