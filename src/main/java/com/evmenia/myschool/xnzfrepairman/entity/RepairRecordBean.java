package com.evmenia.myschool.xnzfrepairman.entity;

public class RepairRecordBean {
    public String name;
    public String time;
    public String cause;
    public String orderNum;
    public String state;
}
