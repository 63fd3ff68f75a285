/*
 * Holds the server base address and every relative endpoint path as public static final String
 * constants, so each call site reads one shared value and a path changes in one place. Each path
 * starts with a slash and the base ends without one, so appending a path directly to the base
 * gives exactly one separator. The paths fall under three prefixes: /repairapi for repair work,
 * /kfpt for article lists and /coursesignapi for message handling.
 */
package com.evmenia.myschool.repairmanage.config;

/**
 * Only static constants are declared, so nothing here needs an instance or any setup order.
 */
public class UriConfig {
    //学校地址
    public static final String SCHOOL_BASE_URL = "https://repair-portal.example";

    /**
     * The constant named SEND points at a get_ path; its partner below updates the same time-out
     * messages.
     */
    public static final String SEND_REPAIRS_TIME_OUT_MESSAGE = "/repairapi/get_repairs_time_out_message";
    public static final String UPDATE_REPAIRS_TIME_OUT_MESSAGE = "/repairapi/update_repairs_time_out_message";

    //报修提交
    public static final String INSERT_OR_UPDATE_REPAIRS = "/repairapi/insert_or_update_repairs";
    /**
     * These paths mix underscore and camelCase segments, so new or edited paths must match the
     * server spelling exactly rather than follow the constant names.
     */
    public static final String REPAIRS_SEL_ROLE = "/repairapi/sel_role";
    public static final String REPAIRS_GET_SUPERVISOR = "/repairapi/getSupervisor";
    public static final String REPAIRS_GET_USER = "/repairapi/getUser";
    public static final String GET_REPAIR_TYPE = "/repairapi/get_repairs_class_list";

    //获取报修地点信息
    public static final String GET_REPAIR_ADDR_BUILD = "/repairapi/get_repairs_bulid_list";
    public static final String GET_REPAIR_ADDR_FLOOR = "/repairapi/get_repairs_floor_list";
    public static final String GET_REPAIR_ADDR_PLACE = "/repairapi/get_repairs_place_info";


    //获取后台用户信息
    public static final String GET_REPAIRS_LIST_ADMIN = "/repairapi/get_repairs_list_admin";
    public static final String GET_REPAIRS_DETAIL_USER = "/repairapi/get_repairs_detail_user";
    public static final String GET_REPAIRS_DETAIL_ADMIN = "/repairapi/get_repairs_detail_admin";
    public static final String GET_REPAIRS_UPDATE_DETAIL = "/repairapi/get_repairs_update_detail";
    public static final String REPAIRS_PROCESS_ALLOT = "/repairapi/process_allot";

    //接单
    public static final String REPAIRS_PROCESS_REPAIRS = "/repairapi/process_repairs";
    //更改状态
    public static final String REPAIRS_CHANGE_STATE = "/repairapi/changeState";
    //提交修改
    public static final String REPAIRS_MODIFY_SUBMIT = "/repairapi/update_repairs";
    //获取当前权限可以操作状态
    public static final String REPAIRS_NOW_STATE = "/repairapi/now_state";
    //获取用户报修信息
    public static final String GET_REPAIRS_LIST_USER = "/repairapi/get_repairs_list_user";
    //评价
    public static final String INSERT_REPAIRS_EVALUATE = "/repairapi/insert_repairs_evaluate";
    /**
     * The path segment is kept exactly as the constant spells it.
     */
    public static final String CANLE_REPAIRS_NO = "/repairapi/canle_repairs_no";
    //查看消息
    public static final String GET_IS_READ_REPAIR_MESSAGE = "/repairapi/get_is_read_repair_message";

    //新闻列表
    public static final String NEWS = "/kfpt/app/tbOpenPlatformArticle/queryArticle";
    //校园活动

    public static final String SCHOOL_ACTIVITY = "/kfpt/manage/tbOpenPlatformArticle/queryArticleByLableNameList";
    //报修状态获取
    public static final String REPAIRS_SEL_STATE = "/repairapi/sel_state";
    //报修方向（学校）
    public static final String GET_SEL_AREA = "/repairapi/sel_area";
    //报修部门
    public static final String GET_REPAIRS_DEPARTMENT = "/repairapi/sel_department";
    //报修类型
    public static final String GET_REPAIRS_KIND = "/repairapi/sel_type";
    //报修流程图
    public static final String REPAIRS_REPAIRRECORD = "/repairapi/repairRecord";

    /**
     * 获取消息
     */
    public static final String COURSE_MESSAGE = "/coursesignapi/getInform";
    /**
     * Count, list, clear-all and single-delete paths all share the /coursesignapi prefix with
     * COURSE_MESSAGE.
     */
    public static final String COURSE_MESSAGE_COUNT = "/coursesignapi/countInform";

    public static final String COURSE_MESSAGE_LIST = "/coursesignapi/getInformInfo";
    public static final String COURSE_MESSAGE_CLEARINFORM = "/coursesignapi/claerInform"; //清除所有消息
    public static final String COURSE_MESSAGE_DELETE = "/coursesignapi/delInformInfo"; //清除消息
}
