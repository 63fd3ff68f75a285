/*
 * One graded dish row: both FoodHotActivity and FoodHotDetailActivity ask JsonTool to build a list
 * of these from a response. Fields are public, and csgCount, csgScore and csgAvgScore are Integer
 * rather than String.
 */
package com.evmenia.myschool.food.entivity;

import java.io.Serializable;

/**
 * 商铺服务
 */

public class CsgradingEntity implements Serializable{

    public String id;
    public String csId;
    public String csName;
    public String csPrice;
    public String mcId;
    public String mcName;
    public String csPicaddr;
    public String csPicaddrb;
    public String csAddress;
    public String csgPeople;
    public  Integer csgCount ;
    public  Integer csgScore;
    public String createtime;

    public String csgMsg;
    public Integer csgAvgScore;

}
