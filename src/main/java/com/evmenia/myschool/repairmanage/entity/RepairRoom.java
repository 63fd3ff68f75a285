package com.evmenia.myschool.repairmanage.entity;

public class RepairRoom {

    /**
     * repairsPlaceId : 302号-男生宿舍
     * repairsPlace : 302
     */

    public String repairsPlaceId;
    /**
     * In the sample, repairsPlaceId carries the label text and repairsPlace the short number.
     */
    public String repairsPlace;
}
