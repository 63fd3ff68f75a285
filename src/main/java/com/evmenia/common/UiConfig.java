/*
 * Holds constant string keys for screens and one process-wide list of Activity instances.
 */
package com.evmenia.common;

import android.app.Activity;

import java.util.ArrayList;

/**
 * ui配置
 */
public class UiConfig {

    /**
     * The keys are plain string values, so two keys match only when the text is identical,
     * including case, as in uikey_Attendance.
     */
    public static final String G_UIKEY_MAIN = "uikey_main";
    public static final String G_UIKEY_NEW_LOGIN = "uikey_new_login";
    public static final String G_UIKEY_USER_INFO = "uikey_user_info";
    public static final String G_UIKEY_USER_LOGIN = "uikey_user_login";
    public static final String G_UIKEY_PWD_LOGIN = "uikey_pwd_login";
    public static final String G_UIKEY_FEEDBACK = "uikey_feedback";

    public static final String G_UIKEY_ATTENDANCE = "uikey_Attendance";//考勤
    public static final String G_UIKEY_EXPLAIN_LINE = "uikey_explain_list";//辅导列表
    public static final String G_UIKEY_POST_EXPLAIN = "uikey_post_explain";//发布辅导/发布课

    public static final String G_UIKEY_YIBAN_BIND = "uikey_yiban_bind";//易班绑定
    public static final String G_UIKEY_CLJF_PAYMENT_RESULT = "uikey_cljf_payment_result";//测练缴费成功确认页面

    public static final String G_UIKEY_MYORDERLIST = "uikey_myorder_list";
    public static final String G_UIKEY_VISITOR = "uikey_visitor";
    public static final String G_UIKEY_POST_EXERCISE = "uikey_post_exercise";
    public static final String G_UIKEY_answer = "uikey_myanswer";

    /**
     * Being static, the list is shared by every caller. It keeps a strong reference to each added
     * Activity until that Activity is removed.
     */
    public static ArrayList<Activity> activities = new ArrayList<>();
}
