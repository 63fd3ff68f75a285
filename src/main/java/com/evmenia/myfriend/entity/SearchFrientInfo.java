package com.evmenia.myfriend.entity;

/**
 * 搜索结果条目；title 不为空时是分组标题行
 */
public class SearchFrientInfo {
    public String PHOTOS;   // 头像
    public String NAME;     // 姓名
    public String PHONE;    // 手机号
    public String title;    // 分组标题（班级人员 / 教务处）
}
