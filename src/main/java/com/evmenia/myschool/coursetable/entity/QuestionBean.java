package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 课堂提问bean
 *
 */
public class QuestionBean implements Serializable{
	/** 课堂提问名称 */
	public String questionName;
	/** 课堂提问id */
	public String questionId;
	/** 课堂提问内容 */
	public String questionContent;
	/** 是否允许教师主动布置 */
	public String isPublish;
	/** 课程代码 */
	public String subjectCode;
	/** 课程名称 */
	public String subjectName;
	/** 老师布置的答案类型编号(1、是非，2、选择，3、简答题) */
	public String questionType;
	/** 老师布置的答案类型编号(1、是非，2、选择，3、简答题) */
	public String answerType;
	/** 老师布置的答案信息（文本） */
	public ArrayList<QuestionItemBean> questionList;
	/** 预计答题时间 */
	public String questionTime;
	/** 老师预计答题人数 */
	public Long answerNum;
	/** 课堂提问布置时间 */
	public String publishTime;
	/** 曜日 */
	public String weekDay;
	/** 教学周 */
	public String studyWeek;
	/** 节次 */
	public String node;
	/** 教师姓名 */
	public String teacherName;
	/** 教师卡号 */
	public String techerCard;
	/** 答案解析 */
	public String solution;
	/** 课堂提问相关图片 */
	public String questionPicture;
	/** 课堂提问相关图片条数 */
	public Long pictureNum;
}
