/*
 * Pairs a subject code with its subject name, both as Strings.
 */
package com.evmenia.myschool.coursetable.entity;

public class SubjectBean {

    /**
     * 课程代码
     */
    public String subjectCode;
    /**
     * 课程名称
     */
    public String subjectName;
}
