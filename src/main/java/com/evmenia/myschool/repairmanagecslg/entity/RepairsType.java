/*
 * Holds one repair category as an id and a display name, both strings.
 */
package com.evmenia.myschool.repairmanagecslg.entity;

public class RepairsType {
    public String repairsClassId;
    public String repairsClass;
}
