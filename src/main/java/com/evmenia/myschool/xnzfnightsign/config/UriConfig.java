package com.evmenia.myschool.xnzfnightsign.config;

/**
 * 接口定义类
 */

public class UriConfig {

    /**
     * 模糊查询签到列表
     */
    public static final String QUERY_LIST = "/slsign/app/mark/queryListForPage";

    /**
     * 地址列表
     */
    public static final String GET_BUILD_LIST = "/slsign/app/build/getBuildInfoList";

    /**
     * 根据信号强度查询beacon
     */
    public static final String BEACON_QUERY = "/slsign/app/beacon/query";

    /**
     * 提交上报签到
     */
    public static final String SUBMIT_SIGN = "/slsign/app/mark/submit";
}
