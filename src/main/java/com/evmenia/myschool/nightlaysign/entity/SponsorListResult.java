package com.evmenia.myschool.nightlaysign.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师获取全部检查功能
 *
 */

public class SponsorListResult {

     /*
    "total": "4",
  "size": "10",
  "current": "1",
  "orderByField": "sponsorTime",
  "records": [
    {
      "sponsorId": "4",
      "sponsorTime": "2019-09-16 16:15:48",
      "weekDay": "星期一",
      "sponsorType": "1",
      "startTime": "15:00",
      "endTime": "16:00",
      "rooms": [
        "1-1,1-2，3"
      ],
      "unitName": "授工135",
      "sponsorStatus": "0",
      "totalNumber": "43",
      "normalNumber": "41",
      "leaveNumber": "1",
      "lateNumber": "1",
      "unsignedNumber": "0",
      "absenceNumber": "0"
    },


    "total": "5",
  "size": "2",
  "current": "1",
  "orderByField": "sponsorTime",
  "records": [
    {
      "sponsorId": "4",
      "sponsorTime": "2019-09-16 16:15:48",
      "weekDay": "星期一",
      "sponsorType": "1",
      "startTime": "15:00",
      "endTime": "16:00",
      "rooms": [
        "1-1,1-2，3"
      ],
      "unitName": "授工135",
      "sponsorStatus": "0",
      "totalNumber": "43",
      "normalNumber": "41",
      "leaveNumber": "1",
      "lateNumber": "1",
      "unsignedNumber": "0",
      "absenceNumber": "0"
    },
    {
      "sponsorId": "5",
      "sponsorTime": "2019-09-16 16:15:48",
      "weekDay": "星期一",
      "sponsorType": "1",
      "startTime": "15:00",
      "endTime": "16:00",
      "rooms": [
        "1-1,1-2，3"
      ],
      "unitName": "授工135",
      "sponsorStatus": "0",
      "totalNumber": "43",
      "normalNumber": "41",
      "leaveNumber": "1",
      "lateNumber": "1",
      "unsignedNumber": "0",
      "absenceNumber": "0"
    }
  ],
  "openSort": false,
  "searchCount": true,
  "pages": 3*/
    //总数量
    public String total;
    //每页数量
    public String size;
    //当前页
    public String current;
    //条件域
    public String orderByField;
    //    分页record详情
    public List<TeacherRecordsInfo> records = new ArrayList<TeacherRecordsInfo>();
    //判断
    public String openSort;
    //    判断
    public String searchCount;
    //    定制参数1，1+
    public String offset;
    //     定制参数0,1,0+
    public String limit;
    //    总页数
    public String pages;


    }
