package com.evmenia.myschool.cslgecard.config;

/**
 * 一卡通 接口
 */
public class UriConfig {
    //一卡通用户信息查询
    public static final String GET_CARD_USER_INFO = "/csustyktapi/getCardUserInfo";
    //多群接口
    public static final String GET_ACCOUNTS = "/csustyktapi/getAccounts";
    //挂失
    public static final String DO_LOSS = "/csustyktapi/doLoss";
    //一卡通交易信息查询
    public static final String QUERY_ACC_HIS_CONSUB_DZZ_BROWS = "/csustyktapi/queryAccHisConsubDzzfBrows";
    //今日实时交易信息
    public static final String QUERY_TODAY_CONSUMPTION = "/csustyktapi/queryTodayConsumption";
}
