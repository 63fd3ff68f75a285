package com.evmenia.myschool.nightlaysign.entity;

/**
 * 发布经常签到的宿舍
 *
 */
public class OftenCheckRooms {
//    经常签到的宿舍
    public String oftenCheckRoom;
//    发布ID
    public String sponsorId;
}
