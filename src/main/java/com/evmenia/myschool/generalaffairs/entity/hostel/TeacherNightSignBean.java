/*
 * Serializable holder of seven public String fields. latitude, longitude and score are stored as
 * text, so numeric use needs parsing, which can fail on malformed values.
 */
package com.evmenia.myschool.generalaffairs.entity.hostel;

import java.io.Serializable;

/**
 * 教师晚归签
 */

public class TeacherNightSignBean implements Serializable {
    public String classInfo;
    public String latitude;
    public String longitude;
    public String message;
    public String name;
    public String score;
    public String state;
}
