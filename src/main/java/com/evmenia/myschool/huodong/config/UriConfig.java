/*
 * Holds the relative request paths used by the activity screens, as public static String
 * constants. They fall into groups: activity listing, validation and joining; voting (contestant
 * list, contestant detail, casting a vote, adding a view); and wish collection (submit, query,
 * detail list, approve or oppose update). A caller pairs one of these paths with a parameter map
 * when it builds a network request; HuodongProductActivity uses the two listing paths, the
 * validate path and the join path.
 */
package com.evmenia.myschool.huodong.config;

/**
 * Has no state beyond these compile-time constants.
 */
public class UriConfig {
    /**
     * 查询正在进行中的活动列表
     */
    public static final String HUODONG_QUERY_CURRENT = "/activity/queryActInstes";

    /**
     * 查询历史（已经截止）活动列表
     */
    public static final String HUODONG_QUERY_HISTORY = "/activity/queryHistoryActInstes";

    /**
     * 验证活动报名人信息
     */
    public static final String HUODONG_VALIDATE = "/activity/validateJoin";

    /**
     * 报名
     */
    public static final String HUODONG_JOIN = "/activity/joinActivity";

    /**
     * 投票活动，查询选手列表
     */
    public static final String VOTE_QUERY_STUDENTS = "/voteactivity/queryALLVoteStudents";

    /**
     * 投票活动，查询某个选手的详细信息
     */
    public static final String VOTE_QUERY_DETAIL = "/voteactivity/queryVoteStudentByInfoId";

    /**
     * 投票活动，投票
     */
    public static final String VOTE_SEND = "/voteactivity/vote";

    /**
     * 投票活动，浏览量增加
     */
    public static final String VOTE_SCAN = "/voteactivity/upBorwse";
    /*-----------意愿征集-----------*/

    /**
     * 新增意愿提交
     */
    public static final String WANT_ADD = "/appapi/submitWantInfo";

    /**
     * 查询意愿提交
     */
    public static final String WANT_QUERY_INFO = "/appapi/queryWantInfo";

    /**
     * 查询意愿提交详情列表
     */
    public static final String WANT_QUERY_INFO_CONTENT = "/appapi/queryWantInfoContent";

    /**
     * 更新意愿提交   赞成/反对
     */
    public static final String WANT_UPDATE_INFO = "/appapi/updateWantInfo";
}
