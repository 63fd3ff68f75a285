package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 课件管理——课件
 *
 *
 */
public class CoursewareBean implements Serializable{
	/** 课件id */
	public String courseWareId;
	/** 课程名称 */
	public String courseName;
	/** 课件名称 */
	public String courseWareName;
	/** 教师姓名 */
	public String teacherName;
	/** 教师卡号 */
	public String teacherCard;
	/** 课程介绍 */
	public String coursePoint;
	/** 学年学期id */
	public String yeartermId;
	/** 第几学年 */
	public String schoolYear;
	/** 第几学期 */
	public String schoolTerm;
	/** 上传时间 */
	public String addTime;
	/** 附件信息 */
	public ArrayList<AttachmentBean> attachList;
}
