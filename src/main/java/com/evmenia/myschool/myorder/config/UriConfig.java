/*
 * Relative request paths for the order list and order detail queries, to which callers append a
 * params query.
 */
package com.evmenia.myschool.myorder.config;

public class UriConfig {
    /**
     * 订单列表信息查询
     */
    public static final String QueryOrderList = "/common/queryOrderList";
    /**
     * 订单详情信息查询
     */
    public static final String QueryOrderDetail = "/common/queryOrderDetail";


}
