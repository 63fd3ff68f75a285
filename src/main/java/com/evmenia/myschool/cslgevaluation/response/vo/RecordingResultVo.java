/*
 * Serializable row holder made of private string fields with get/set pairs, an int type that
 * chooses how the row is shown, and four public fields without accessors. No serialVersionUID is
 * declared, so the JVM derives one from the fields, and any field change alters it.
 */
package com.evmenia.myschool.cslgevaluation.response.vo;

import java.io.Serializable;

/**
 * One row of the record and result lists (RecordingResultAdapter). type: 1 my record (score, edit
 * and delete), 2 a result with a detail link, 3 a school-wide count of evaluators.
 */
public class RecordingResultVo implements Serializable {

    private String id;
    private String tName;   // 主讲教师姓名
    private String kcid;    // 课程ID
    private String course;  // 课程名
    private String mClass;  // 授课班
    private String time;    // 上课时间（详情里为提交时间）
    private String xn;      // 学年
    private String xq;      // 学期
    private String addr;    // 地点
    /**
     * One string carries both meanings, so its value can only be read correctly through type.
     */
    private String num;     // 评分或参评人数
    private String pjgh;    // 评价教师工号
    private String week;
    private String zc;
    private String jc;
    private String zjgh;    // 主讲教师工号
    private String content; // 评语
    /**
     * Defaults to 0 when never set, which matches none of the three kinds in the class comment.
     */
    private int type;

    /**
     * Public and without accessors; these are serialized with the rest.
     */
    public String user_kcid;
    public String skbj;
    public String skdatetime;
    public String place;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessor names keep the field's lowercase t after get and set, as getmClass and
     * setmClass keep the m.
     */
    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getKcid() {
        return kcid;
    }

    public void setKcid(String kcid) {
        this.kcid = kcid;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getmClass() {
        return mClass;
    }

    public void setmClass(String mClass) {
        this.mClass = mClass;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getXn() {
        return xn;
    }

    public void setXn(String xn) {
        this.xn = xn;
    }

    public String getXq() {
        return xq;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPjgh() {
        return pjgh;
    }

    public void setPjgh(String pjgh) {
        this.pjgh = pjgh;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getZc() {
        return zc;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }

    public String getJc() {
        return jc;
    }

    public void setJc(String jc) {
        this.jc = jc;
    }

    public String getZjgh() {
        return zjgh;
    }

    public void setZjgh(String zjgh) {
        this.zjgh = zjgh;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returned as an int, unlike every other value here, which is a string.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
