package com.evmenia.myschool.nightlaysign.entity;

import java.io.Serializable;

/**
 * 发布签到里面的宿舍list
 *
 */

public class RoomInfo implements Serializable {
/*
    "roomList": [
            {
            "rooms": "1-11"
            },*/

    public String rooms;

}
