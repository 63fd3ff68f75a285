/*
 * Holds one volunteer's profile as plain data, with no logic beyond getters and setters. Every
 * field is a String that stays null until set. No setter checks its input, so empty or malformed
 * text is stored as given.
 */
package com.evmenia.myschool.welcomemodule.volunteer.entity;

public class VolunteerModel {

    private String voluntterUnitBh;
    /**
     * Text here, while StudentModel holds voluntterSex as an int, so moving the value between the
     * two models requires parsing or formatting.
     */
    private String voluntterSex;
    private String voluntterName;
    private String voluntterImg;
    private String voluntterGradeName;
    private String voluntterUnitName;
    private String voluntterMajorBh;
    private String voluntterGradeBh;
    /**
     * Null until set; nothing here enforces uniqueness or a format, so any matching against
     * StudentModel.voluntterId relies on the caller.
     */
    private String voluntterId;
    private String voluntterPhone;
    private String voluntterMajorName;

    public String getVoluntterUnitBh() {
        return voluntterUnitBh;
    }

    public void setVoluntterUnitBh(String voluntterUnitBh) {
        this.voluntterUnitBh = voluntterUnitBh;
    }

    public String getVoluntterSex() {
        return voluntterSex;
    }

    public void setVoluntterSex(String voluntterSex) {
        this.voluntterSex = voluntterSex;
    }

    public String getVoluntterName() {
        return voluntterName;
    }

    public void setVoluntterName(String voluntterName) {
        this.voluntterName = voluntterName;
    }

    public String getVoluntterImg() {
        return voluntterImg;
    }

    public void setVoluntterImg(String voluntterImg) {
        this.voluntterImg = voluntterImg;
    }

    public String getVoluntterGradeName() {
        return voluntterGradeName;
    }

    public void setVoluntterGradeName(String voluntterGradeName) {
        this.voluntterGradeName = voluntterGradeName;
    }

    public String getVoluntterUnitName() {
        return voluntterUnitName;
    }

    public void setVoluntterUnitName(String voluntterUnitName) {
        this.voluntterUnitName = voluntterUnitName;
    }

    public String getVoluntterMajorBh() {
        return voluntterMajorBh;
    }

    public void setVoluntterMajorBh(String voluntterMajorBh) {
        this.voluntterMajorBh = voluntterMajorBh;
    }

    public String getVoluntterGradeBh() {
        return voluntterGradeBh;
    }

    public void setVoluntterGradeBh(String voluntterGradeBh) {
        this.voluntterGradeBh = voluntterGradeBh;
    }

    public String getVoluntterId() {
        return voluntterId;
    }

    public void setVoluntterId(String voluntterId) {
        this.voluntterId = voluntterId;
    }

    public String getVoluntterPhone() {
        return voluntterPhone;
    }

    public void setVoluntterPhone(String voluntterPhone) {
        this.voluntterPhone = voluntterPhone;
    }

    public String getVoluntterMajorName() {
        return voluntterMajorName;
    }

    /**
     * Last setter in the class; like the others, it overwrites the field and accepts null.
     */
    public void setVoluntterMajorName(String voluntterMajorName) {
        this.voluntterMajorName = voluntterMajorName;
    }
}
