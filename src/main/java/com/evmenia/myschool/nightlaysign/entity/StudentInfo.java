package com.evmenia.myschool.nightlaysign.entity;

/**
 * 学生详情
 *
 */

public class StudentInfo {
    //     缺勤数量
    public String absenceNumber;
    //    晚归数量
    public String lateNumber;
    //    请假数量
    public String leaveNumber;
    //    出勤数量
    public String normalNumber;
    //    入学年份
    public String rxnf;
    //    楼栋
    public String unitName;
    //    专业
    public String majorName;
    //    年级
    public String gradeName;
    //    手机号
    public String studentPhone;
    //    家长号
    public String famliyPhone;
    //    姓名
    public String studentName;
    //    头像url
    public String studentPhotoUrl;}
