/*
 * Constant endpoint paths for repair orders: a user's history list, the detail of one order, and
 * an order state update.
 */
package com.evmenia.myschool.newcslgrepairmanager.config;

public class UriConfig {
    //获取用户保修信息列表
    public static final String GET_REPAIR_USER_HISTORY_LIST = "/repairapi/getRepairsUserHistoryList";
    //获取用户保修信息订单详情
    public static final String GET_REPAIR_DETAIL = "/repairapi/getRepairsUserDetail";
    //修改用户报修订单状态
    public static final String UPDATE_REPAIR_STATE = "/repairapi/updateRepairUserState";
}
