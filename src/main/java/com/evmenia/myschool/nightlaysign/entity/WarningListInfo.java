package com.evmenia.myschool.nightlaysign.entity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 预警总list
 *
 */

public class WarningListInfo {
/*
    "size": "10", 当前页数据条数
  "total": "1", 总数据条数
  "current": "1",
  "orderByField": "sponsorTime",
  "records": [
  {
  "studentName": "天\t",
  "roomBh": "888-3-3-3",
  "leaveNumber": "0",
  "normalNumber": "2",
  "lateNumber": "0",
  "absenceNumber": "0",
  "whetherWarning": "0"
},
  "size": "10",
  "total": "3",
  "current": "1",
  "orderByField": "sponsorTime",
  "records": [],
  "openSort": false,
  "searchCount": true,
  "pages": 1*/

    //当前页数据条数
    public String size;
    //总数据条数
    public String total;
    //当前页
    public String current;
    //总页数
    public String pages;
    //    条件域
    public String orderByField;
    //    判断
    public String openSort;
    //    判断
    public String searchCount;
    //    定制参数1，1+
    public String offset;
    //     定制参数0,1,0+
    public String limit;

//    详情list
    public List<WarningListRecordsInfo> records = new ArrayList<WarningListRecordsInfo>();
}
