/*
 * Holds one row that pairs a student with a volunteer, as plain data with no logic. It mixes
 * String fields with int fields. Unlike the reference fields, the int fields cannot be null and
 * start at 0, so an unset value cannot be told apart from an explicit 0.
 */
package com.evmenia.myschool.welcomemodule.volunteer.entity;

public class StudentModel {

    private String createTime;
    private String voluntterName;
    private String studentPhone;
    private String updateTime;
    /**
     * An int, so it defaults to 0 before any set, and the setter accepts any value, including
     * negative ones.
     */
    private int isUse;
    private String voluntterPhone;
    private String createUser;
    /**
     * An int here, but a String in StudentInfoBean, so copying sex between the two models needs a
     * conversion in either direction.
     */
    private int studentSex;
    private int voluntterSex;
    private String studentId;
    /**
     * An int here, while StudentInfoBean keeps isReport as text; comparisons must convert one side
     * first.
     */
    private int isReport;
    private String studentName;
    /**
     * A String, the same type as VolunteerModel's voluntterId, so the two can be compared with
     * equals without conversion.
     */
    private String voluntterId;
    private String updateUser;

    public int getStudentSex() {
        return studentSex;
    }

    public void setStudentSex(int studentSex) {
        this.studentSex = studentSex;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getVoluntterName() {
        return voluntterName;
    }

    public void setVoluntterName(String voluntterName) {
        this.voluntterName = voluntterName;
    }

    public String getStudentPhone() {
        return studentPhone;
    }

    public void setStudentPhone(String studentPhone) {
        this.studentPhone = studentPhone;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public String getVoluntterPhone() {
        return voluntterPhone;
    }

    public void setVoluntterPhone(String voluntterPhone) {
        this.voluntterPhone = voluntterPhone;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public int getVoluntterSex() {
        return voluntterSex;
    }

    public void setVoluntterSex(int voluntterSex) {
        this.voluntterSex = voluntterSex;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getVoluntterId() {
        return voluntterId;
    }

    public void setVoluntterId(String voluntterId) {
        this.voluntterId = voluntterId;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }
}
