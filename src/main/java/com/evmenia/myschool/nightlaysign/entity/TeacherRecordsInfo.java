package com.evmenia.myschool.nightlaysign.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 教师端get records实体对象序列化
 *
 */

public class TeacherRecordsInfo implements Serializable {
/*"records": [
            {
            "sponsorId": "4",
            "sponsorTime": "2019-09-16 16:15:48",
            "weekDay": "星期一",
            "sponsorType": "1",
            "startTime": "15:00",
            "endTime": "16:00",
            "rooms": [
            "1-1",
            "1-2",
            "3",
            "4"
            ],
            "unitName": "授工135",
            "sponsorStatus": "0",
            "totalNumber": "43",
            "normalNumber": "41",
            "leaveNumber": "1",
            "lateNumber": "1",
            "unsignedNumber": "0",
            "absenceNumber": "0"
            },*/

    //发布id
    public String sponsorId;
    //发布时间
    public String sponsorTime;
    //周几
    public String weekDay;
    //检查级别
    public String sponsorType;
    //签到开始时间
    public String startTime;
    //签到结束时间
    public String endTime;
    //检查楼栋
    public String unitName;
    //签到状态 0 未开始 1 进行中 2 已结束
    public String sponsorStatus;
    //总人数
    public String totalNumber;
    //已签人数
    public String normalNumber;
    //请假人数
    public String leaveNumber;
    //晚归人数
    public String lateNumber;
    //未签人数
    public String unsignedNumber;
    //宿舍list
    public List<RoomInfo> roomList = new ArrayList<RoomInfo>();
    //检查状态 0 未签到 1 已完成
    public String checkStatus;

    //解除总数
    public String relieveNumber;
    //签到百分比
    public String percentage;
}
