package com.evmenia.myschool.nightlaysign.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师获取改项检查功能
 *
 */

public class SignStudentListResult {

     /*
total": "1",
  total发布数据条数
  "size": "10",
  "current": "1",
  "orderByField": "sponsorTime",
  "records": [
  {
  "sponsorId": "2",
  "sponsorTime": "2019-09-14 16:34:14",
  "weekDay": "星期六",
  "dormName": "昌平楼",
  "sponsorType": "1",
  "startTime": "15:00",
  "endTime": "16:00",
  "unitName": "昌平区",
  "sponsorStatus": "0",
  "signId": "1",
  "signStatus": "1"
},
  "total": "1",
  "size": "10",
  "current": "1",
  "orderByField": "sponsorTime",
  "records": [],
  "openSort": false,
  "searchCount": true,
  "pages": 0
}*/
    //总数量
    public String total;
    //每页数量
    public String size;
    //当前页
    public String current;
    //条件域
    public String orderByField;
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
//    分页record详情

    public List<RecordsInfo> records = new ArrayList<RecordsInfo>();
    }
