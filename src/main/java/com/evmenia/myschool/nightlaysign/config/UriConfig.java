/*
 * Holds the request URLs for the dorm sign-in features, each built by appending a path under
 * /dorm/app/dormsign to Constant.BASE_URL, so changing that base moves every endpoint together.
 * Several paths are reached through more than one name. sponsorBuild/details backs
 * SPONSORBUILD_DETAILS, SPONSOR_BUILDING_DETAIL and TEACHER_SPONSOR_BUILDING. sponsorRoom/details
 * backs SPONSORROOM_DETAILS and TEACHER_SPONSOR_STUDENT_STATUS. user/room/list backs ROOM_LIST and
 * GET_ROOM. A path change has to be repeated in each alias.
 */
package com.evmenia.myschool.nightlaysign.config;

import com.evmenia.common.Constant;

/**
 * Some paths sit under user/, namely permission, sponsor edit, room list and add, and update
 * check, while the listing paths do not. SIGN_STUDENT_EDIT uses sign/student/edit and SIGN_EDIT
 * uses student/sign/edit, so they are two different endpoints despite their similar names.
 */
public class UriConfig {
    /*获取学生签到列表*/
    public static final String SIGN_STUDENT_LIST =Constant.BASE_URL+"/dorm/app/dormsign/sign/student/list";
    //获取学生签到详情页面
    public static final String SIGN_STUDENT_DETAIL =Constant.BASE_URL+"/dorm/app/dormsign/sign/student/detail";
    //学生签到修改
    public static final String SIGN_STUDENT_EDIT =Constant.BASE_URL+"/dorm/app/dormsign/sign/student/edit";

    //用户权限
    public static final String PERMISSION_DETAIL =Constant.BASE_URL+"/dorm/app/dormsign/user/permission/detail";

    //学生获取发布者列表
    public static final String SPONSOR_LIST =Constant.BASE_URL+"/dorm/app/dormsign/sponsor/list";

    //检查单位
    public static final String UNIT_LIST =Constant.BASE_URL+"/dorm/app/dormsign/unit/list";

    //发布签到
    public static final String SPONSOR_ADD =Constant.BASE_URL+"/dorm/app/dormsign/sponsor/add";

    //获取考勤预警list
    public static final String WARNING_LIST =Constant.BASE_URL+"/dorm/app/dormsign/warning/list";

    //获取学生个人信息
    public static final String STUDENT_INFO =Constant.BASE_URL+"/dorm/app/dormsign/sponsor/student/info";

    //获取发布签到详情
    public static final String SPONSOR_INFO =Constant.BASE_URL+"/dorm/app/dormsign/sponsor/info";

    //修改发布签到
    public static final String SPONSOR_EDIT =Constant.BASE_URL+"/dorm/app/dormsign/user/sponsor/edit";

    //获取宿舍列表
    public static final String ROOM_LIST =Constant.BASE_URL+"/dorm/app/dormsign/user/room/list";
    //添加经常签到的宿舍
    public static final String ROOM_ADD =Constant.BASE_URL+"/dorm/app/dormsign/user/room/add";

    //教师端 获取楼层详情
    public static final String SPONSORBUILD_DETAILS =Constant.BASE_URL+"/dorm/app/dormsign/sponsorBuild/details";
    //教师端 获取宿舍详情
    public static final String SPONSORROOM_DETAILS =Constant.BASE_URL+"/dorm/app/dormsign/sponsorRoom/details";

    //学生修改签到信息
    public static final String SIGN_EDIT =Constant.BASE_URL+"/dorm/app/dormsign/student/sign/edit";

    //教师端 获取楼道列表
    public static final String SPONSOR_BUILDING_DETAIL =Constant.BASE_URL+"/dorm/app/dormsign/sponsorBuild/details";
    //获取更新版本信息
    public static final String UPDATE_CHECK =Constant.BASE_URL+"/dorm/app/dormsign/user/check/updateCheck";
    //教师端 获取宿舍列表
    public static final String GET_ROOM =Constant.BASE_URL+"/dorm/app/dormsign/user/room/list";
    //获取某楼层签到情况
    public static final String TEACHER_SPONSOR_BUILDING =Constant.BASE_URL+"/dorm/app/dormsign/sponsorBuild/details";
    //获取某宿舍楼btn变色数据
    public static final String TEACHER_SPONSOR_STUDENT_STATUS =Constant.BASE_URL+"/dorm/app/dormsign/sponsorRoom/details";


}
