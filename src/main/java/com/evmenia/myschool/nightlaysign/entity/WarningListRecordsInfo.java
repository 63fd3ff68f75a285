package com.evmenia.myschool.nightlaysign.entity;

/**
 *
 * 预警列表
 *
 */

public class WarningListRecordsInfo {
/*{
                "studentName": "天\t",
                "studentSfzh": "888-3-3-3",
                "roomBh": "888-3-3-3",
                "leaveNumber": "2",
                "normalNumber": "1",
                "lateNumber": "0",
                "absenceNumber": "1",
                "whetherWarning": "44"
        }*/

    //姓名
    public String studentName;
    //学生学工号
    public String studentSfzh;
    //住宿房间号
    public String roomBh;
    //请假次数
    public String leaveNumber;
    //出勤次数
    public String normalNumber;
    //晚归次数
    public String lateNumber;
    //缺勤次数
    public String absenceNumber;
    //    是否预警：0预警 1未预警
    public String whetherWarning;
}
