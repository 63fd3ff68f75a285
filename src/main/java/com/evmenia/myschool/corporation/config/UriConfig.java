/*
 * Holds the request paths that the association and forum code hands to NetParam, grouped by
 * feature: the student summary, association lists and details, member and manager handling, join
 * and leave requests, hot lists, forum posts and replies, and user info. The fragments shown use
 * GET_HOTASSN_LIST, GET_HOTASSN_INVITATION_LIST, QUERYASSCIATIONLIST and QUERY_USERINFO.
 */
package com.evmenia.myschool.corporation.config;

/**
 * Only constants, all public static final strings. Each value starts with a slash and carries no
 * scheme or host.
 */
public class UriConfig {

    /**
     * This student-summary path sits under /lxxt, while the association and forum paths below sit
     * under /assnapi.
     */
    public final static String QUERY_SUMMARILYINFO = "/lxxt/querySummarilyInfo";// 获取学生概览信息

    public final static String QUERYRECOMMENDLIST = "/assnapi/queryRecommendList";// 推荐社团列表
    /**
     * MycorporationFragment queries this path with page keys and an optional ASSN_NAME filter.
     */
    public final static String QUERYASSCIATIONLIST = "/assnapi/queryAssciationList";// 全部社团列表
    public final static String ASSOCIATIONDESC = "/assnapi/associationDesc";// 社团详情

    public final static String QUERYPEOPLELIST = "/assnapi/queryPeopleList";//查询社团人员列表
    public final static String LOCKOUTASSOCIA = "/assnapi/lockoutAssocia";//踢出社团
    public final static String APPLYMANAGERLIST = "/assnapi/applyManagerList";//申请管理员列表
    public final static String PROMOTEMANAGER = "/assnapi/promoteManager";//提升管理员
    public final static String DECLINEMANAGER = "/assnapi/declineManager";//撤销管理员
    public final static String UPDATEASSOCIATIONDESC = "/assnapi/updateAssociationDesc";//修改信息


    public final static String DO_JOIN_ASSN_APPLY = "/assnapi/do_join_assn_apply";// 申请加入社团
    public final static String DO_LEAVE_ASSN = "/assnapi/do_leave_assn";// 退出社团

    public final static String GET_ASSN_APPLY_INFO_LIST = "/assnapi/get_assn_apply_info_list";// 获取申请信息
    public final static String DO_HANDLE_ASSN_APPLY_INFO = "/assnapi/do_handle_assn_apply_info";// 处理申请信息


    /**
     * FaXianFragment requests this first, then GET_HOTASSN_INVITATION_LIST from the reply handler.
     */
    public final static String GET_HOTASSN_LIST = "/assnapi/get_hotassn_list";// 获取最热社团
    public final static String GET_ASSN_INVITATION_LIST = "/assnapi/get_assn_invitation_list";// 获取社团帖子
    public final static String GET_HOTASSN_INVITATION_LIST = "/assnapi/get_hotassn_invitation_list";// 获取热门帖子

    public final static String ASSNINVITATION_INFO="/assnapi/get_assn_and_invitation_info";// 获取社团详情和帖子
    /**
     * The BBS_ names cover forum messages, posting, replying, deleting, details, categories, likes
     * and pinning, all on the same /assnapi prefix.
     */
    public static final String BBS_MY_MESSAGE = "/assnapi/get_reply_invitation_message";// 消息
    public static final String BBS_NEW_POST = "/assnapi/insert_invitation_info";// 发新帖
    public static final String BBS_REPLY_POST = "/assnapi/comment_invitation_info";// 回帖
    public static final String BBS_MY_POST = "/assnapi/get_main_invitation_list";// 我的帖子
    public static final String BBS_MY_POST_REPLY = "/assnapi/get_reply_invitation_list";// 帖子的回复列表
    public static final String BBS_JOIN_ACTIVITY = "/assnapi/insert_activity_register";// 报名活动

    public static final String BBS_DELETE_REPLY = "/assnapi/delete_reply_message";// 删除回复消息
    public static final String BBS_DELETE_POST = "/assnapi/do_delete_post";// 删除我的帖子
    public static final String BBS_POST_DETAIL = "/assnapi/get_invitation_details_info";// 帖子详情
    public static final String BBS_REPLY_DETAIL = "/assnapi/get_reply_invitation_Info";// 回复详情
    public static final String BBS_POST_TYPE = "/assnapi/get_post_type_list";// 帖子类别
    public static final String BBS_SHOW_LIKE = "/assnapi/insert_invitation_praise";// 点赞
    public static final String BBS_SET_TOP = "/assnapi/assn_Stick";// 设置置顶帖

    //查询用户信息
    public static final String QUERY_USERINFO = "/aboutUserCherk/aboutUserInfoQuery";

}
