/*
 * Path suffixes for the leave and counselor-class endpoints. Each constant is a relative path that
 * starts with "/". The paths fall under two groups: /leaveapi covers leave applications,
 * approvals, cancellation and the extra-leave actions, while /fdyrefapi covers the class, grade
 * and major lookups and binding classes to a counselor. None of them is a full address, so a base
 * host and context must be put in front of them before a request is made.
 */
package com.evmenia.myschool.generalaffairs.config;

/**
 * Description : 标识部分空间页面的URL后缀
 */

public class UriConfig {

    /**
     * 查询辅导员老师班级班上请假信息
     */
    public static final String CLASS_LEAVE = "/leaveapi/queryClassHisLeaveList";
    /**
     * 查询辅导员老师班级班上学生列表
     */
    public static final String CLS_STU_HIS = "/leaveapi/queryClassStuHisList";
    /**
     * 辅导员老师查看学生的请假信息
     */
    public static final String QUERY_STUDENT = "/leaveapi/queryStuLeaveHisList";
    /**
     * 查询辅导员老师的班级信息
     */
    public static final String LOAD_CLASS = "/fdyrefapi/queryClassRefByFdyCard";
    /**
     * 查询在校学生请假信息
     */
    public static final String LEAVE_INFO = "/leaveapi/loadApplyTypeList";
    /**
     * 用户创建请假信息
     */
    public static final String LEAVE_COMMIT = "/leaveapi/submitApplyLeave";
    /**
     * 学生作废请假信息
     */
    public static final String LEAVE_CANCEL = "/leaveapi/cancelApplyLeave";
    /**
     * 学生查看本人请假(回家)信息
     */
    public static final String LOAD_LEAVE = "/leaveapi/queryApplyLeave";
    /**
     * 学生查看校内请假详情
     */
    public static final String LEAVE_DETAIL = "/leaveapi/loadApplyLeaveDetail";
    /**
     * 获取班级，专业，年级信息
     */
    public static final String CLASS_DATE_INFO = "/fdyrefapi/loadUnitAndRxnfList";
    /**
     * Unlike CLASS_DATE_INFO, which loads units and years together, these two load the grade and
     * major lists separately.
     */
    public static final String GRADE_INFO = "/fdyrefapi/loadGradeList";
    public static final String MAJOR_INFO = "/fdyrefapi/loadMajorList";
    /**
     * ADD_CLASS and DELETE_CLASS are the add and remove pair for the same fdyrefapi class-relation
     * resource.
     */
    public static final String ADD_CLASS = "/fdyrefapi/addFdyClassRef";

    public static final String DELETE_CLASS = "/fdyrefapi/delFdyClassRef";
    /**
     * 修改请假信息
     */
    public static final String UPDATE_EXTRA = "/leaveapi/updateApplyLeave";
    /**
     * The constant name keeps a lowercase l, so any code that references it must use this exact
     * spelling.
     */
    public static final String EXTRA_lEAVE = "/leaveapi/applyExtraLeave";

    /**
     * 销假审核用户列表获取
     */
    public static final String GETAPPROVE_USERLIST = "/leaveapi/getApproveUserList";

    /**
     * 获取请假分类列表
     */
    public static final String GETLEAVE_MENULIST = "/leaveapi/getLeaveMenuList";

    /**
     * 获取待审核请假列表
     */
    public static final String QUERY_APPROVE = "/leaveapi/queryApplyLeaveToApproveList";

    /**
     * 审核请假列表
     */
    public static final String APPROVAL_LEAVE = "/leaveapi/approveApplyLeaveList";

    /**
     * 获取待审核销假列表
     */
    public static final String QUERY_BACK = "/leaveapi/queryBackLeaveToApproveList";

    /**
     * 销假审核
     */
    public static final String APPROVAL_BACK = "/leaveapi/approveBackLeaveList";

    /**
     * 销假-补申请
     */
    public static final String FAKE_LEAVE = "/leaveapi/backedApplyLeave";

    /**
     * 在外请假查询
     */
    public static final String QUERY_LEAVE =  "/leaveapi/queryAtLeavingList";
}
