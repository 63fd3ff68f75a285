package com.evmenia.myschool.cslgecard.entity;

/**
 * 个人消费记录Bean
 */
public class ExpenseBean{
    /**
     * Money and time are kept as text as received, so parse them before comparing.
     */
    public String userName;  //用户名(姓名)
    public String type;  //支出类型(消费类型 String svcId)
    public String money;  //金额(kb)
    public String term;  //所在学期
    public String time;  //时间 期末休假是 起始-结束时间
}
