package com.evmenia.myschool.nightlaysign.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 宿舍楼层list
 *
 */

public class DormBuildInfo {
    /*
    {
    "buildId": "string",
    "unitId": "string",
    "buildName": "string",
    "buildType": 0,
    "buildDesc": "string",
    "effectiveStatus": 0,
    "floorCount": 0,
    "floorMaxStudentNum": 0,
    "tzhghtbm": "string",
    "dormFloorList": [     &楼层&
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
    "fjly": "string",
    "rzbeds": 0,
    "zk": "string"
  }
]
}
]
}*/
    //楼栋id
    public String buildId;
    //楼栋名称
    public String buildName;
    //楼层list
    public List<DormFloorInfo> dormFloorList = new ArrayList<DormFloorInfo>();
}
