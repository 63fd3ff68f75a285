package com.evmenia.common.entity;

public class ShowMessageInfo {
    public String messageBody; //消息体

    public String androidParam; //android深连接参数
    public String iosParam; //ios深连接参数
    public String icon; //图标
    public String funcId;	//功能ID
    public String modelName;	//应用名称 choose:选课。register:报名。book:图书借阅。
    public String cssType;	//info-消息通知。remind-提醒通知。
    public String modelCode;	//应用编码
    public String iconUrl;	//图标地址
    public String operateTime;	//操作时间
    public String isIgnore;	//是否忽略 0-否，1-是
    /**
     * Stays null unless assigned, so check it before iterating.
     */
    public String[] imageUrlList;
}
