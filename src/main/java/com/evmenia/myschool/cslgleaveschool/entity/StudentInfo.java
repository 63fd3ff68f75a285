package com.evmenia.myschool.cslgleaveschool.entity;

import java.io.Serializable;

/**
 * 审核结果里的学生信息（querySummarilyInfo 的 result.studentInfo），界面不读其中的字段
 */
public class StudentInfo implements Serializable {
}
