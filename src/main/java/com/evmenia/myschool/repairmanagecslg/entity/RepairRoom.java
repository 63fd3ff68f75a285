/*
 * Holds one place entry as a display name and an id, both strings.
 */
package com.evmenia.myschool.repairmanagecslg.entity;

public class RepairRoom {
    public String repairsPlace;
    public String repairsPlaceId;
}
