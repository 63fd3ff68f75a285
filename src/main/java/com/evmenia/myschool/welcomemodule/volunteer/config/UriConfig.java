package com.evmenia.myschool.welcomemodule.volunteer.config;

/**
 * 迎新模块的uri配置
 */
public class UriConfig {

    /**
     * 获取登录用户对应的志愿者的信息
     */
    public static final String GET_MY_VOLUNTTER_INFO = "/welcomeintegratedapi/get_my_voluntter_info";
    /**
     * 志愿者更新学生的接站状态
     */
    public static final String UPDATE_STUDENT_MEET = "/welcomeintegratedapi/update_student_meet_by_voluntter";

    /**
     * 获取志愿者负责的学生列表
     */
    public static final String GET_STUDENT_LIST_BY_VOLUNTTER = "/welcomeintegratedapi/get_student_list_by_voluntter";
    /**
     * 获取学生详细信息
     */
    public static final String GET_STUDENT_HEAD_DETAIL_INFO = "/welcomeintegratedapi/get_student_head_detail_info";

    /**
     * 获取学生到校方式信息
     */
    public static final String GET_ARRIVE_SCHOOL_TYPE_INFO = "/welcomeintegratedapi/get_arrive_school_type_info";
    /**
     * 获取远程迎新状态列表
     */
    public static final String GET_REMOTE_WELCOME_STATUS_LIST = "/welcomebaseapi/get_remote_welcome_status_list";

    /**
     * 志愿者提交学生的报到信息
     */
    public static final String UPDATE_STUDENT_REPORT_BY_VOLUNTTER = "/welcomeintegratedapi/update_student_report_by_voluntter";
}
