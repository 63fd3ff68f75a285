package com.evmenia.myschool.coursetable.entity;

/**
 * One bean serves roll-call summaries, per-student sign records and in-class discussion entries,
 * and any field left unset stays null. Flags such as signType ("1" or "2"), isSign and isCancel
 * ("1" or "0") are strings, so compare them as text.
 */
public class SignedStudentBean {

	/**
	 * 已签到
	 */
	public String alreadySign;
	/**
	 * 未签到
	 */
	public String notSign;
	/**
	 * 签到类型 1 签到 2 签退
	 */
	public String signType;
	/**
	 * 地址
	 */
	public String address;
	/** 课程代码 */
	public String subjectCode;

	/**
	 * 取消点名时间
	 */
	public String cancelTime;
	/***
	 * 签到id
	 */
	public String signId;
	/** 课程名称 */
	public String subjectName;
	/**
	 * 节次
	 */
	public String node;
	/**
	 * 点名是否结束 1 结束 0 未结束
	 */
	public String isSign;

	/** 老师姓名 */
	public String teacherName;
	/**
	 * 第几学期
	 */
	public String schoolTerm;
	/**
	 * 第几学年
	 */
	public String schoolYear;
	/**
	 * 操作人
	 */
	public String opUser;
	/**
	 * 教学周
	 */
	public String studyWeek;
	/** 老师卡号 */
	public String teacherCard;
	/**
	 * 备注
	 */
	public String remark;

	/**
	 * 是否取消点名 1 取消 0 未取消
	 */
	public String isCancel;
	/**
	 * 班级名
	 */
	public String subjectRollcall;
	/**
	 * 经度
	 */
	public String longitude;

	/**
	 * 星期
	 */
	public String weekDay;
	/**
	 * 签到距离
	 */
	public String signDistince;
	/**
	 * 纬度
	 */
	public String latitude;
	/**
	 * 点名距离
	 */
	public String rollcallDistince;
	/**
	 * 已经结束的
	 */
	public String alreadyEnd;
	/**
	 * 点名开始时间
	 */
	public String sponsorTime;
	/**
	 * 签到时间
	 */
	public String signTime;

	/** 学生学号 */
	public String card;

	/**
	 * headPic and AVATAR_URL are separate fields; AVATAR_URL keeps the upper-case name also used
	 * in StudentBean.
	 */
	public String headPic;
	/** 头像地址 */
	public String AVATAR_URL;
	/**
	 * 学生姓名
	 */
	public String studentName;
	/**
	 * 学生姓名的第一个拼音
	 */
	public String sortLetters;
	/***
	 * 学生课中讨论id
	 */
	public String lectId;
	/***
	 * 学生参加讨论id
	 */
	public String lectJoinId;
	/***
	 * 讨论主题
	 */
	public String lectTitle;
	/***
	 * 讨论内容
	 */
	public String lectTalk;
	/***
	 * 讨论发布人名字
	 */
	public String lectUserName;
	/***
	 * 讨论发布人卡号
	 */
	public String lectUserCard;
	/***
	 * 讨论结束时间
	 */
	public String endTime;
	/***
	 * 参加讨论时间
	 */
	public String lectJoinTime;
}
