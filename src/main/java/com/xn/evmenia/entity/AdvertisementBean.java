/*
 * Holds one advertisement record as plain public string fields, with no logic: image, per-platform
 * links, codes, state and times.
 */
package com.xn.evmenia.entity;

/**
 * 广告数据
 */
public class AdvertisementBean {
    public String androidUrl;
    public String code;
    public String createTime;
    public String h5Url;
    public String id;
    public String img;
    public String iosUrl;
    public String menuCode;
    public String schoolCode;
    public String sign;
    public String state;
    public String updateTime;
    public String updator;
}
