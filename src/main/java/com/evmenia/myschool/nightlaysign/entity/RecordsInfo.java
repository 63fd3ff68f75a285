package com.evmenia.myschool.nightlaysign.entity;

/**
 *
 * 某次检查列表
 *
 */

public class RecordsInfo {

    //发布时间
    public String sponsorTime;
    //周几
    public String weekDay;
    //楼栋
    public String dormName;
    //检查级别 1普查 2抽查
    public String sponsorType;
    //签到开始时间
    public String startTime;
    //签到结束时间
    public String endTime;
    //检查单位
    public String unitName;

    //签到id
    public String signId;
    //签到状态
    public String signStatus;
    //签到时间
    public String signTime;

    //发布id
    public String sponsorId;

}
