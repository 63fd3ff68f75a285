package com.evmenia.myschool.myatendance.entity;

/**
 *
 *   学生的签到记录
 */
public class StudentSignBean {
    public String SIGN_ID;
    //签到时间
    public String SIGN_TIME;

    //是否撤销考勤
    public String IS_CANCEL;
    //老师名字
    public String TEACHER_NAME;
    //是否无效数据(签到地址与签到时老师),如果为1时,老师不能修改(注掉状态)
    public  String REMARK;
    //地址
    public String ADDRESS;
    //操作时间
    public String  CANCEL_TIME;
    //第几周
    public String  STUDY_WEEK;
    //操作人
    public  String OP_USER;
    //课程code
    public String SUBJECT_CODE;
    //学年
    public String SCHOOL_YEAR;

    /**
    失败
    旷课
    成功
     */
    public String ALREADY_SIGN;
    //课程ROLLCALL
    public String SUBJECT_ROLLCALL;

    //经纬度
    public String LATITUDE;
    public String LONGITUDE;
    public String WEEK_DAY;
    //第几节
    public String  NODE;
    //学生名字
    public String  STUDENT_NAME;
    //课程名字
    public String  SUBJECT_NAME;
    //加入老师判断
    public String SIGN_TYPE;
    //加入个人id卡数据
    public String CARD;
    //老师id卡数据
    public String TEACHER_CARD;
    // pagenum
    public String  PAGENUM;

    public String  SIGN_DISTINCE;
    //老师下课时间
    public  String  END_TIME;
    //是否添加老师页面
    public boolean isParent=true;
    //用于展开收缩item
    public boolean isShow = false;
}
