/*
 * Groups one course's sign records under its name, teacher and code, with a flag for expanding its
 * row.
 */
package com.evmenia.myschool.myatendance.entity;

import java.util.ArrayList;

public class SignBean {
    //课程名字
    public String SUBJECT_NAME;

    //教师名字
    public String TEACHER_NAME;

    //课程编号
    public String SUBJECT_CODE;

    //用于控制list的展开和收缩
    public boolean isShow = false;
    //该课程下的学生签到列表
   public ArrayList<StudentSignBean> infoList;
}
