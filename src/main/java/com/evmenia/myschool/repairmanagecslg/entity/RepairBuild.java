/*
 * Holds one building entry as a display name and an id, both strings.
 */
package com.evmenia.myschool.repairmanagecslg.entity;

public class RepairBuild {
    public String repairsBulid;
    public String repairsBulidId;
}
