package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 课程详情——教师修改参数
 *
 */
public class TeacherCourseInfoBean implements Serializable {
	/** 课件id */
	public String courseWareId;
	/** 课件名称 */
	public String courseWareName;
	/** 课程介绍 */
	public String coursePoint;
	/** 上传时间 */
	public String addTime;
	/** 课程状态 */
	public String courseState;
	/** 教师姓名 */
	public String teacherName;
	/** 教师卡号 */
	public String teacherCard;
	/** 课程名称 */
	public String courseName;
	/** 学年学期id */
	public String yeartermId;
	/** 学年 */
	public String schoolYear;
	/** 学期 */
	public String schoolTerm;
	/** 学年学期关联id */
	public String linkinfoId;
	/** 课件附件信息 */
	public ArrayList<AttachmentBean> attachList;
}
