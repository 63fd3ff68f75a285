/*
 * Holds one teacher's details as Strings; EvaluationUserRoleEntity wraps one. Because it is
 * Serializable, it can be put into a Bundle or an Intent as a serializable extra.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

import java.io.Serializable;

public class TeacherBean implements Serializable {

    public String id;
    public String DM;
    public String SSDW_ID;
    public String XM;
    public String bodycode;
    public String bodyname;
    public String SSDW_ZWJC;
    public String ZC_ID;
    public String ZC_MC;
    public String SSDW_ZWMC;
    public String gh;
}
