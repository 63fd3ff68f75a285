/*
 * A plain Serializable record with public fields and no methods, so values are set and read
 * directly. Every field is a String except csgCount, csgScore and csgAvgScore, which are Integer
 * and stay null until assigned.
 */
package com.evmenia.myschool.food.entivity;

import java.io.Serializable;

/**
 * 商铺服务
 */

public class CanteenEntity implements Serializable{

    public String id;
    public String comment;
    public String csId;
    public String csName;
    public String csPrice;
    public String mcId;
    public String mcName;
    public String csPicaddr;
    public String csPicaddrb;
    public String csAddress ;
    public String csgPeople;
    public  Integer csgCount ;
    public  Integer csgScore;
    public String createtime;

    public String csgMsg;
    public Integer csgAvgScore;

}
