package com.evmenia.myschool.nightlaysign.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布签到详情
 *
 */

public class SponsorInfo {
    //发布id
    public String sponsorId;
    //    发布时间
    public String sponsorTime;
    //    周几
    public String weekDay;
    //    检查级别 1普查 2抽查
    public String sponsorType;
    //    发布签到开始时间
    public String startTime;
    //    发布签到结束时间
    public String endTime;
    //    检查宿舍list
    public List<RoomInfo> roomList = new ArrayList<RoomInfo>();
    //    检查单位
    public String unitName;
    //    发布签到状态 0 未开始 1 进行中 2 已结束
    public String sponsorStatus;
    //    总数量
    public String totalNumber;
    //    正常数量
    public String normalNumber;
    //    请假数量
    public String leaveNumber;
    //    晚归数量
    public String lateNumber;
    //    未签到数量
    public String unsignedNumber;

}
