package com.evmenia.myschool.xnzfnightsign.entity;

import java.io.Serializable;

/**
 * 绑定热点的实体bean
 */

public class BindBeaconBean implements Serializable{
    /**
     * id
     */
    public String id;

    /**
     * 宿舍楼Id
     */
    public String buildId;

    /**
     * 宿舍楼名称
     */
    public String buildName;

    /**
     * 楼层Id
     */
    public String floorId;

    /**
     * 楼层号
     */
    public String floorCode;

    /**
     * 房间Id
     */
    public String roomId;

    /**
     * 房间号
     */
    public String roomCode;

    /**
     * 位置类型
     */
    public String markPlaceYype;

    /**
     * Beacon uuid 和服务器保持一致
     */
    public String beaconUuid;

    /**
     * Beacon major  和服务器保持一致
     */
    public String beaconMajor;

    /**
     * Beacon minor  和服务器保持一致
     */
    public String beaconMinor;

    /**
     * Beacon Mac 地址 和服务器保持一致
     */
    public String beaconMac;

    /**
     * Beacon 描述 和服务器保持一致
     */
    public String beaconDesc;

    /**
     * Beacon 信号强度
     */
    public int singalStage;
}
