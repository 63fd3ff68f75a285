package com.evmenia.myschool.repairmanage.entity;

/**
 * Id and name are both strings, so compare ids with equals rather than ==.
 */
public class RepairsType {
    public String repairsClassId;
    public String repairsClass;
}
