/*
 * Holds the endpoint URLs for dormitory rating and inspection. Each one appends a fixed path under
 * /dorm/app/dorm_pb to Constant.BASE_URL, so changing that base moves every endpoint together.
 */
package com.evmenia.myschool.comparison.config;

import com.evmenia.common.Constant;

/**
 * 接口url 集合
 */
public class UriConfig {
    /**
     * Booking and rating endpoints for listing, student information and submission.
     */
    public final static String RATING_LIST=Constant.BASE_URL+"/dorm/app/dorm_pb/student/rating/list";//预约情况
    public final static String INDEX_LIST=Constant.BASE_URL+"/dorm/app/dorm_pb/index/list";//宿舍预约--学生信息
    public final static String PINGBI_CREATE=Constant.BASE_URL+"/dorm/app/dorm_pb/pingbi/create";//提交预约

    /**
     * Inspector endpoints; these paths sit under /checker.
     */
    public final static String CHECKER_INDEX=Constant.BASE_URL+"/dorm/app/dorm_pb/checker/index";//宿舍检查中的首页查询
    public final static String ROOM_CONFIRM=Constant.BASE_URL+"/dorm/app/dorm_pb/checker/room/confirm";//学生通过批准或确认
    public final static String HISTORY_LIST=Constant.BASE_URL+"/dorm/app/dorm_pb/history/list";//历史记录查询


    /**
     * Reference lists that fill the selection filters: departments, majors, grades, classes,
     * rating levels and buildings.
     */
    public final static String UNIT_LIST=Constant.BASE_URL+"/dorm/app/dorm_pb/unit/list";//院系列表
    public final static String MAJOR_LIST=Constant.BASE_URL+"/dorm/app/dorm_pb/major/list";//专业列表
    public final static String GRADE_LIST=Constant.BASE_URL+"/dorm/app/dorm_pb/grade/list";//年级列表
    public final static String CLASS_LIST=Constant.BASE_URL+"/dorm/app/dorm_pb/class/list";//班级列表
    public final static String RATINGLEVEL_LIST=Constant.BASE_URL+"/dorm/app/dorm_pb/rating_level/list";//等级列表
    public final static String SELECT_BUILDS=Constant.BASE_URL+"/dorm/app/dorm_pb/rooms/select/builds";//宿舍检查的下拉列表
    public final static String ROOM_SELECT=Constant.BASE_URL+"/dorm/app/dorm_pb/checker/room/select";//根据条件查询宿舍
    public final static String RATING_BUILDS=Constant.BASE_URL+"/dorm/app/dorm_pb/rooms/rating/builds";//申请评比--下拉列表

    /**
     * Same-building rating requests, plus the inspector actions for checking rooms, counting and
     * approving.
     */
    public final static String  PINGBI_WITHINS=Constant.BASE_URL+"/dorm/app/dorm_pb/pingbi/withins";//申请同栋评比
    public final static String  ROOM_CHECK=Constant.BASE_URL+"/dorm/app/dorm_pb/checker/room/check";//宿舍检查
    public final static String  NOPB_COUNT=Constant.BASE_URL+"/dorm/app/dorm_pb/checker/nopb/count";//宿舍检查统计
    public final static String  PB_CONFRIM=Constant.BASE_URL+"/dorm/app/dorm_pb/checker/pb/confrim";//评比通过

    /**
     * Room photo endpoint, under the same /student path as RATING_LIST.
     */
    public final static String  GET_PICTURE=Constant.BASE_URL+"/dorm/app/dorm_pb/student/getInputImg";//宿舍拍照
}
