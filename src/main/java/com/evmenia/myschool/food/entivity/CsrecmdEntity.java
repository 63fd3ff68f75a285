/*
 * A Serializable data holder with only public String fields and no methods. The values begindate,
 * enddate and createtime are kept as raw strings, so any parsing or comparison falls to the code
 * that reads them.
 */
package com.evmenia.myschool.food.entivity;

import java.io.Serializable;

/**
 * 商铺服务
 */

public class CsrecmdEntity implements Serializable{

    //推荐菜品列表：详情Intent
    public String id;
    public String comment;
    public String csId;
    public String csName;
    public String csAddress;
    public String csPrice;
    public String mcId;
    public String mcName;
    public String csPicaddr;
    public String csPicaddrb;
    public String csrPeople;
    public String csrReason;
    public String csrLevel;
    public String begindate;
    public String enddate;
    public String createtime;

}
