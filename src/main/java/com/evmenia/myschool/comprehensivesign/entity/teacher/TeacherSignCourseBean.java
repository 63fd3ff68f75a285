/*
 * A serializable teacher-side course summary: the sign id, classroom, subject, teaching time and
 * teacher name.
 */
package com.evmenia.myschool.comprehensivesign.entity.teacher;

import java.io.Serializable;

public class TeacherSignCourseBean implements Serializable {
	public String id;// 签到id
	public String classRoom;// 上课教室
	public String subjectName;// 课程信息
	public String teachingTimeDepicts;// 上课时间
	public String teacherName;// 授课老师
}
