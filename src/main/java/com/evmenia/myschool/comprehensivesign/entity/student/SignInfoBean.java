/*
 * A serializable student sign record for one course session, with its sign type, sign number and
 * device list; BleInfoBean is serializable too, so the whole object can be serialized.
 */
package com.evmenia.myschool.comprehensivesign.entity.student;

import java.io.Serializable;
import java.util.ArrayList;

public class SignInfoBean implements Serializable{
	public String id;// 签到id
	public String classRoom;// 上课教室
	public String subjectName;// 课程信息
	public String teachingTimeDepicts;// 上课时间
	public String teacherName;// 授课老师
	public String signStatus;// 签到状态
	public String signTime;// 签到时间
	public String isAvailable;
	public String signType;// 签到方式，随机数或者蓝牙
	public String signNumber;// 签到号码
	public ArrayList<BleInfoBean> bleinfoList;
}
