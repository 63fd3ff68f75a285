/*
 * A plain data holder of public String fields that does not implement Serializable.
 */
package com.evmenia.myschool.food.entivity;

/**
 * 商铺服务
 */

public class ShopEntity {

    public String id;
    public String mcCode;
    public String mcName;
    public String mcPhone;
    public String mcDetail;//详细信息
    public String mcPicaddr;
    public String createtime;
}
