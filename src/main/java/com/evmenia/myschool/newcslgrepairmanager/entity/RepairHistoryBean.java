/*
 * Holds one repair order as a Serializable record. Gson fills it from JSON, and it travels between
 * activities as an Intent extra. Fields are public and matched to JSON keys by name, so renaming a
 * field stops it from being filled. In the detail screen, flowCode decides which action button is
 * offered, and imgUrlList feeds the image grid.
 */
package com.evmenia.myschool.newcslgrepairmanager.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets the whole bean travel as an Intent extra through getSerializableExtra.
 */
public class RepairHistoryBean implements Serializable {

    public String repairNo;

    public String repairTitle;

    public int mendWhether;

    public String mendCauses;

    //维修状态
    public int flowCode;

    //维修状态
    public String flowStatus;

    public int mendType;

    //更新时间
    public String modifyTime;

    //更新人
    public String modifier;

    //创建人
    public String creator;

    public String id;

    /**
     * Image URLs for the detail grid and the image viewer. When this is null or empty, the grid
     * and its caption are hidden.
     */
    public List<String> imgUrlList;
    public List<String> imgIdList;

    //维修类型Id
    public int repairTypeId;

    //维修类型名称
    public String repairTypeName;

    //楼栋Id
    public String repairBanId;

    //楼栋名称
    public String repairBanName;

    //楼层
    public String repairBanFloor;

    //房间Id
    public String repairRoomId;

    //房间名称
    public String repairRoomName;

    //发起人一卡通号
    public String repairSponsorCard;

    //发起人名称
    public String repairSponsorName;

    //原因
    public String repairRemark;

    //创建时间
    public String createTime;

    //维修人员姓名
    public String repairUserName;

    //发起人手机号
    public String repairSponsorPhone;

    //评分内容
    public String scoreContent;

    //维修地址内容
    public String repairAddressContent;

    //维修人员Id
    public String repairUserId;

}
