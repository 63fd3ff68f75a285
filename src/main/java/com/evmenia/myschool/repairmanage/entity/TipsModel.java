/*
 * Holds one repair message: content, number, time, department, a read flag stored as text, and
 * ids.
 */
package com.evmenia.myschool.repairmanage.entity;

public class TipsModel {
    public String repairsContent;
    public String repairsNo;
    public String repairsTime;
    public String repairsDepartment;
    public String isRead;
    public String repairsId;
    public String messageId;
}
