/*
 * Serializable holder of six public String fields with no methods. Nothing validates or formats
 * the values, and any field not assigned stays null.
 */
package com.evmenia.myschool.generalaffairs.entity.hostel;

import java.io.Serializable;

/**
 * 内务卫生评比
 */
public class HostelHealthBean implements Serializable {
    public String address;
    public String checkTime;
    public String clsaaName;
    public String detailInfo;
    public String healthImg;
    public String state;

}
