package com.evmenia.myschool.xnzfnightsign.entity;

/**
 * 晚归实体签到类
 */

public class NigntSignBean {

    /**
     * id
     */
    public String id;

    /**
     * 用户id
     */
    public String markUserCode;

    /**
     * User名字
     */
    public String markUserName;

    /**
     * 用户身份证号
     */
    public String markUserSfzh;

    /**
     * 单位名称
     */
    public String markUnitName;

    /**
     * 签到时间
     */
    public String markTime;

    /**
     * 签到地点ID
     */
    public String markPlaceId;

    /**
     * 签到地点
     */
    public String markPlaceName;

    /**
     * 签到方式 1上报 2notag 3链接
     */
    public String markType;

    /**
     * 签到状态  1 签到 2 未签到
     */
    public String markStatus;

    /**
     * Beacon ID
     */
    public String markBeaconId;

    /**
     * 设备号
     */
    public String markDeviceCode;

    /**
     * 备注
     */
    public String remarks;

    /**
     * 创建者id
     */
    public String createUserId;

    /**
     * 创建者名字
     */
    public String createUserName;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 更新id
     */
    public String updateUserId;

    /**
     * 更新名字
     */
    public String updateUserName;

    /**
     * 更新时间
     */
    public String updateTime;
}
