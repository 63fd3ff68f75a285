/*
 * Serializable holder of one course class's values as strings. Each private field has a getter and
 * setter, and five public fields are read and written directly. Accessor names keep the field's
 * lowercase first letter, so tName and tId become gettName, settName, gettId and settId. No
 * serialVersionUID is declared, so Java derives one from the class shape, and adding or removing a
 * field changes it.
 */
package com.evmenia.myschool.cslgevaluation.response.vo;

import java.io.Serializable;

/**
 * One course class that can be evaluated: a row of the search (EvaMainEntity.ListBean) or, for
 * editing, the class of a saved record. Passed to the comment screens as the "data" extra.
 */
public class EvaluationMainVo implements Serializable {

    private String tName;       // 主讲教师姓名
    private String id;          // 课程ID（KCID）
    private String lessonName;  // 课程名
    private String classId;     // 授课班
    /**
     * The count is kept as text, like every value here, so it must be parsed before any
     * arithmetic.
     */
    private String peopleNum;   // 选课人数
    private String depName;     // 开课部门
    private String time;        // 上课时间地点
    private String className;   // 上课班级
    private String type;        // 职称
    private String tId;         // 主讲教师工号
    private String xq;          // 学期
    private String xn;          // 学年

    /**
     * These public fields have no accessors; they are serialized along with the private fields.
     */
    public String user_kcid;
    public String t_skbj;
    public String xq_id;
    public String skdatetime;
    public String place;

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getXq() {
        return xq;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public String getXn() {
        return xn;
    }

    public void setXn(String xn) {
        this.xn = xn;
    }
}
