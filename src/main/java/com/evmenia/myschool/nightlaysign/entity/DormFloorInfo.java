package com.evmenia.myschool.nightlaysign.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个楼层的宿舍list
 *
 */

public class DormFloorInfo {
    /*
    {
    "floorId": "string",
    "unitId": "string",
    "buildId": "string",
    "floorName": "string",
    "floorCode": "string",
    "floorType": 0,
    "floorApp": "string",
    "roomStartCode": "string",
    "roomEndCode": "string",
    "roomCount": 0,
    "bedCount": 0,
    "studentCount": 0,
    "remark": "string",
    "room": [        &宿舍&
    {
    "roomId": "string",
    "buildName": "string",
    "floorName": "string",
    "roomName": "string",
    "roomCode": "string",
    "roomSmallCode": "string",
    "roomApp": "string",
    "areaId": "string",
    "unitId": "string",
    "buildId": "string",
    "floorId": "string",
    "roomType": 0,
    "roomAttribute": 0,
    "roomLabel": "string",
    "bedLocations": "string",
    "floorX": 0,
    "floorY": 0,
    "roomX": 0,
    "roomY": 0,
    "roomLevel": "string",
    "roomOrientation": "string",
    "area": 0,
    "roomRate": 0,
    "remark": "string",
    "xqbh": "string",
    "gyh": "string",
    "fwlx": "string",
    "fwxz": "string",
    "fjmc": "string",
    "qslx": "string",
    "mj": "string",
    "bz": "string",
    "xqsbbh": "string",
    "fjsbbh": "string",
    "lgbh": "string",
    "ltbh": "string",
    "bj": "string",
    "gnlx": "string",
    "sfhxfc": "string",
    "fjlx": "string",
    "rzbeds": "string",
    "zk": "string"
}
]*/
    //楼层名
    public String floorName;
//    楼层状态
    public boolean isCheck=false;
//    楼层code
    public String floorCode;
    //楼层ID
    public String floorId;
//    每个楼层宿舍list
    public List<DormRoomInfo> dormRoomList = new ArrayList<DormRoomInfo>();
}
