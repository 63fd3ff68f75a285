package com.evmenia.common.entity.course;

import java.io.Serializable;

/**
 * 课后练习
 */
public class ExerciseBean implements Serializable {
    /** 练习id */
    public String exerciseId;
    /** 练习标题 */
    public String exerciseTitle;
    /** 练习内容 */
    public String exerciseContent;
    /** 练习图片，以逗号隔开 */
    public String exercisePicture;
    /** 课程名 */
    public String subjectName;
    /** 课程代码 */
    public String subjectCode;
    /** 星期 */
    public String week;
    /** 节次 */
    public String node;
    /** 教学周 */
    public String studyWeek;
    /** 老师姓名 */
    public String teacherName;
    /** 上课地点 */
    public String address;
    /** 是否已批阅 1 是 */
    public String isReviewing;
    /** 是否已提交 */
    public String isSubmit;
    /** 分数 */
    public String score;
    /** 批阅图片 */
    public String reviewingPicture;
    /** 批阅内容 */
    public String reviewingContent;
    /** 提交的作答图片 */
    public String publishPicture;
    /** 提交的作答内容 */
    public String publishContent;
}
