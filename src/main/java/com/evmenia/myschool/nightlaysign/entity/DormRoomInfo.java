package com.evmenia.myschool.nightlaysign.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个宿舍的学生list
 *
 */


public class DormRoomInfo {
    /*{
        "roomId": "423",
            "roomName": "503",
            "roomCode": "888505003",
            "roomStatus": "0",
            "studentList": []*/
    //宿舍id
    public String roomId;
//    宿舍号
    public String roomName;
//    宿舍code
    public String roomCode;
//    宿舍颜色
    public String roomStatus;

//    每个宿舍的学生list
    public List<DormStudentInfo> studentList = new ArrayList<DormStudentInfo>();
    }
