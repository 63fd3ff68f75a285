/*
 * Plain holder of four public String fields with no methods or checks; each stays null until
 * assigned.
 */
package com.evmenia.myschool.generalaffairs.entity.hostel;

/**
 * 留言评价
 */

public class HealthMessageBean {

    public String avatarUrl;
    public String magInfo;
    public String magStudentName;
    public String magTime;
}
