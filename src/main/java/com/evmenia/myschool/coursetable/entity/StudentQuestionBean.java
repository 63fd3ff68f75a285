/*
 * A question as shown to a student: where and when it was set, its text and type, its options as
 * AnswerListBean and its pictures as PicList. Unlike QAResultBean, answerNum and pictureNum are
 * Strings here, so they need parsing before use as counts.
 */
package com.evmenia.myschool.coursetable.entity;

import java.util.ArrayList;

/**
 * 课堂提问回答====对应老师布置的问题
 *
 */
public class StudentQuestionBean {
    /**
     * 问题详细信息
     */
    public String studyWeek;
    public String week;
    public String node;
    /**
     * 教师姓名
     */
    public String teacherName;
    /**
     * 教师卡号
     */
    public String techerCard;
    /**
     * 课程名称
     */
    public String subjectName;
    /**
     * 课程代码
     */
    public String subjectCode;
    /**
     * 预计答题时间
     */
    public String questionTime;
    /**
     * 是否允许教师主动布置
     */
    public String isPublish;
    /**
     * 课堂提问id
     */
    public String questionId;
    /**
     * 课堂提问布置时间
     */
    public String publishTime;
    /**
     * 课堂提问内容
     */
    public String questionContent;
    /**
     * 课堂提问名称
     */
    public String questionName;
    /**
     * 老师布置的答案类型编号(1、是非，2、选择，3、简答题)
     */
    public String questionType;
    /**
     * 老师布置的答案类型编号(1、是非，2、选择，3、简答题)
     */
    public String answerType;
    /**
     * 课堂提问相关图片
     */
    public String questionPicture;
    /**
     * 答案解析
     */
    public String solution;
    /**
     * 老师布置的答案信息（文本）
     */
    public ArrayList<AnswerListBean> answerList;

    public String answerStudentList;
    public String answerNum;
    public String pictureNum;
    /**
     * piclist and pictureNum are filled separately; nothing here keeps the count equal to the list
     * size.
     */
    public ArrayList<PicList> piclist;


}
