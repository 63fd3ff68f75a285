package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 课堂提问详细信息
 *
 */
public class QAResultBean implements Serializable{
	/** 老师布置的答案类型编号(1、是非，2、选择，3、简答题) */
	public String answerType;
	/** 答案解析 */
	public String solution;
	/**
	 * 选项（选择）/是否（是非）
	 */
	public ArrayList<QuestionItemBean> answerList;
	/** 预计人数 */
	public int answerNum;
	/** 正确人数 */
	public int correctNum;
	/**
	 * pictureNum is int here, Long in QuestionBean and String in StudentQuestionBean. answerList
	 * holds QuestionItemBean here but AnswerListBean there, so convert types when copying between
	 * beans.
	 */
	public int pictureNum;
	/** 已回答的 */
	public String answerStudentList;
	/***
	 * 问题详细信息
	 */
	public String studyWeek;
	public String week;
	public String node;
	/** 教师姓名 */
	public String teacherName;
	/** 教师卡号 */
	public String techerCard;
	/** 课程名称 */
	public String subjectName;
	/** 课程代码 */
	public String subjectCode;
	/** 预计答题时间 */
	public String questionTime;
	/** 是否允许教师主动布置 */
	public String isPublish;
	/** 是否回答 1:已回答 0:未回答 */
	public String isanswer;
	/** 课堂提问id */
	public String questionId;
	/** 课堂提问布置时间 */
	public String publishTime;
	/** 课堂提问内容 */
	public String questionContent;
	/** 课堂提问名称 */
	public String questionName;
	/** 老师布置的答案类型编号(1、是非，2、选择，3、简答题) */
	public String questionType;
	/** 课堂提问相关图片 */
	public String questionPicture;
}
