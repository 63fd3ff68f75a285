/*
 * Holds one repair message entry; every field, including the read flag isRead, is a string.
 */
package com.evmenia.myschool.repairmanagecslg.entity;

public class TipsModel {
    public String repairsId;
    public String messageId;
    public String repairsNo;
    public String isRead;
    public String repairsTime;
    public String repairsContent;
    public String repairsDepartment;
}
