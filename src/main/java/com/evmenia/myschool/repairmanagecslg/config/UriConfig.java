/*
 * Collects the relative request paths of the repair service as public string constants, each
 * starting with /repairapi/ and carrying no host or scheme. The class holds no state and no
 * methods. Because each field is a compile-time constant, Java copies its value into the code that
 * reads it.
 */
package com.evmenia.myschool.repairmanagecslg.config;

/**
 * After changing a value, recompile every class that reads it, or those classes keep the old path.
 * Some constant names differ from their path text, such as SEND_REPAIRS_TIME_OUT_MESSAGE holding a
 * get_ path, so go by the string.
 */
public class UriConfig {
    /** 获取报修地址(楼栋信息) **/
    public static final String GET_REPAIR_ADDR_BUILD         = "/repairapi/get_repairs_bulid_list";
    /** 获取报修地址(楼层信息) **/
    public static final String GET_REPAIR_ADDR_FLOOR         = "/repairapi/get_repairs_floor_list";
    /** 获取报修地址(场所地址) **/
    public static final String GET_REPAIR_ADDR_PLACE         = "/repairapi/get_repairs_place_info";
    /** 获取报修类型列表 **/
    public static final String GET_REPAIR_TYPE               = "/repairapi/get_repairs_class_list";
    /** 添加报修或修改报修信息 **/
    public static final String INSERT_OR_UPDATE_REPAIRS      = "/repairapi/insert_or_update_repairs";
    /** 获取报修列表(普通用户) **/
    public static final String GET_REPAIRS_LIST_USER         = "/repairapi/get_repairs_list_user";
    /** 获取报修列表(管理员) **/
    public static final String GET_REPAIRS_LIST_ADMIN        = "/repairapi/get_repairs_list_admin";
    /** 获取报修详情(普通用户) **/
    public static final String GET_REPAIRS_DETAIL_USER       = "/repairapi/get_repairs_detail_user";
    /** 获取报修详情(管理员) **/
    public static final String GET_REPAIRS_DETAIL_ADMIN      = "/repairapi/get_repairs_detail_admin";
    /** 撤销报修(普通用户) **/
    public static final String CANLE_REPAIRS_NO              = "/repairapi/canle_repairs_no";
    /** 用户评价 **/
    public static final String INSERT_REPAIRS_EVALUATE       = "/repairapi/insert_repairs_evaluate";
    /** 报修状态处理更新 **/
    public static final String GET_REPAIRS_UPDATE_DETAIL     = "/repairapi/get_repairs_update_detail";
    /** 报修超时消息推送 **/
    public static final String SEND_REPAIRS_TIME_OUT_MESSAGE = "/repairapi/get_repairs_time_out_message";
    /** 标记报修超时 **/
    public static final String UPDATE_REPAIRS_TIME_OUT_MESSAGE = "/repairapi/update_repairs_time_out_message";

    /** 获取用户报修消息 **/
    public static final String GET_IS_READ_REPAIR_MESSAGE    = "/repairapi/get_is_read_repair_message";
}
