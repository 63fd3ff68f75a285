package com.evmenia.myschool.myatendance.config;

/**
 * <p/>
 * uri常量
 */
public class UriConfig {

    //签到
    public static final String START_SIGN = "/rollcallapi/startSign";
    //查询个人签到信息
    public static final String QUERY_SIGN_INFO = "/rollcallapi/querySignListPagination";
    //查询学生课程
    public static final String QUERY_SUBJECT_INFO = "/rollcallapi/getStudentSubjectList";
}
