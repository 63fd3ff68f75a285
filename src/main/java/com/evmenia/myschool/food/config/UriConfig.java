/*
 * Holds the server paths of the canteen API as public static String constants. The activities pick
 * one of these when they build a NetParam with a parameter map, so the target of each request is
 * chosen here. The class keeps no other state.
 */
package com.evmenia.myschool.food.config;

public class UriConfig {

    //查询商铺列表：
    public static final String QUERY_MERCHANTS = "/appcanteenapi/merchants/queryMerchants";

    //查询菜品列表:
    public static final String QUERY_CUISINE = "/appcanteenapi/cuisine/queryCuisine";

    //查询推荐菜品列表:
    public static final String QUERY_CSRECMD = "/appcanteenapi/csrecmd/queryCsrecmd";

    //查询菜品评分组:
    public static final String QUERY_CSGRDING_GROUP = "/appcanteenapi/csgrading/queryCsgradingGroup";

    //查询单个菜品评论组:
    public static final String QUERY_CSGRADING_GROUP_DETAIL = "/appcanteenapi/csgrading/queryCsgradingGroupDetail";

    //添加评价:
    public static final String ADD_CSGRADING = "/appcanteenapi/csgrading/addCsgrading";

    //根据菜品查询评论:
    public static final String QUERY_CS_COMMENT_LIST = "/appcanteenapi/csgrading/queryCsCommentList";

}
