/*
 * Holds the relative endpoint paths of the score module's server requests as string constants. The
 * activities pass them to NetParam, for example GET_YEAR_TEAM for make-up exam terms and
 * GET_COUNT_SCALE for score-band counts.
 */
package com.evmenia.myschool.score.config;

/**
 * All members are static constants, so the class is used without creating an instance.
 */
public class UriConfig {

    // 获取成绩列表
    public static final String GET_SCORCE_LIST = "/appapi/queryScore";
    // 按照年份分类得到课程列表
    public static final String GET_SCORCE_LIST_BY_CONDITION = "/scoremanageapi/courseScoreInfo";
    // 成绩详情
    public static final String GET_SUBJECT_SCORE_DETAIL = "/scoremanageapi/scourseScore";
    // 获取已通过补考
    public static final String GET_PASSED_LIST = "/scoremanageapi/againExamPass";
    // 获取未补考列表
    public static final String GET_UNPASS_LIST = "/scoremanageapi/queryAgainExamScourse";
    // 统计人数与分数段
    public static final String GET_COUNT_NUM = "/scoremanageapi/countNum";
    // 统计人数按照分数分段
    public static final String GET_COUNT_SCALE = "/scoremanageapi/countScale";
    // 获取补考年份以及学期
    public static final String GET_YEAR_TEAM = "/scoremanageapi/queryYearAgainExam";
    // 获取年份以及学期
    public static final String GET_YEAR = "/scoremanageapi/queryYear";
}
