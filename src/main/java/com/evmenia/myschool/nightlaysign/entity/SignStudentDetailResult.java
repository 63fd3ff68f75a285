package com.evmenia.myschool.nightlaysign.entity;

import com.evmenia.myschool.comprehensivesign.entity.student.BleInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到详情实体类
 *
 */

public class SignStudentDetailResult {
     /*
message": "请于23点之后签到",
  "totalNumber": "3",
  "signId": "12",
  "sponsorId": "7",
  "sponsorTime": "2019-10-05 12:18:00",
  "weekDay": "星期六",
  "sponsorType": "2",
  "startTime": "20:00",
  "endTime": "23:00",
  "unitName": "昌平区",
  "sponsorStatus": "1"


  "message": "恭喜签到成功",
  "totalNumber": "3",
  "signId": "12",
  "sponsorId": "7",
  "sponsorTime": "2019-10-05 12:18:00",
  "weekDay": "星期六",
  "sponsorType": "2",
  "startTime": "20:00",
  "endTime": "23:00",
  "unitName": "昌平区",
  "sponsorStatus": "1"*/


    //提示信息
    public String message;
    //总数量
    public String totalNumber;
    //签到id
    public String signId;
    //发布时间
    public String sponsorTime;
    //周几
    public String weekDay;
    //检查级别 1普查 2抽查
    public String sponsorType;
    //签到开始时间
    public String startTime;
    //签到结束时间
    public String endTime;
    //检查单位名称
    public String unitName;
    //签到状态 0 未开始 1 进行中 2 已结束
    public String sponsorStatus;

    //是否可签到 1可签到0，不可签到
    public String isAvailable;
    //是否使用wifi签到
    public int isWifi=0;

    //蓝牙设备信息list
    public List<BleInfoBean> bleinfoList = new ArrayList<BleInfoBean>();
}
