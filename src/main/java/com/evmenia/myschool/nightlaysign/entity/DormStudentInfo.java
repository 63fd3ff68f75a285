package com.evmenia.myschool.nightlaysign.entity;

/**
 * 学生签到实体对象序列化
 *
 */

public class DormStudentInfo{

    //名字
    public String studentName;
    //身份证号
    public String studentSfzh;
    //签到状态 0 未签到 1 出勤 2 请假 3 晚归 4 缺勤
    public String signStatus;
}
