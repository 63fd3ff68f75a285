/*
 * Plain holder for one course's code and name, filled from JSON.
 */
package com.evmenia.myschool.myatendance.entity;

/**
 *  课程bean数据
 */
public class CourseBean {

    public String subjectCode;
    public String subjectName;
}
