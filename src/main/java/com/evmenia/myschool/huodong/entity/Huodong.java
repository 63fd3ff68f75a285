package com.evmenia.myschool.huodong.entity;

/**
 * 活动
 */
public class Huodong {
    /**
     * 活动实例ID
     */
    public String instId;

    /**
     * 活动实例名称
     */
    public String instName;

    /**
     * 开始日期
     */
    public String startTime;

    /**
     * 截止日期
     */
    public String endTime;

    /**
     * 活动费用
     */
    public String CharginMoney;

    /**
     * 活动描述
     */
    public String description;

    /**
     * 活动类型 VOTE 投票活动   FEE 收费申报  FREE 免费申报   CASH 领奖活动
     */
    public String typecode;

    /**
     * 查询成功true失败false
     */
    public String success;

    /**
     * 验证活动报名人信息true  是  false否
     */
    public String isValid;
    /**
     * 领取成功true失败false
     */
    public String result;

    /**
     * 错误信息
     */
    public String message;

    /**
     * 活动图片
     */
    public String picture;
}
