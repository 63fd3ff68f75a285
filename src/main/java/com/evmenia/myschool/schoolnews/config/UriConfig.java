package com.evmenia.myschool.schoolnews.config;

/**
 * API paths handed to NetParam as the request name; NetParam puts the server root in front, so
 * each starts with "/".
 */
public class UriConfig {
    public final static String SchoolNews_dynamic = "/appapi/queryDynamicInfo";
    public final static String SchoolNews_notice = "/appapi/queryProclamationInfo";
    public final static String SchoolNews_news = "/newsapi/get_school_news_list";
    public final static String SchoolNews_notices = "/noticeapi/get_school_notice_list";
    public final static String SCHOOL_DETAIL_NOTICE = "/noticeapi/get_notice_detail_info";
    public final static String My_SCHOOL_NOTICE = "/noticeapi/get_my_send_notice_list";
    public final static String INSERT_SCHOOL_NOTICE = "/noticeapi/insert_school_notice";
    public final static String SchoolNews_detail = "/newsapi/get_news_info_detail";
}
