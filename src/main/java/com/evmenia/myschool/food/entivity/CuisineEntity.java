/*
 * A Serializable data holder of public String fields with no methods or defaults, so every field
 * is null until something assigns it.
 */
package com.evmenia.myschool.food.entivity;

import java.io.Serializable;

/**
 * 商铺服务
 */

public class CuisineEntity implements Serializable{

    public String id;
    public String csCode;
    public String csName;
    public String csPrice;
    public String csType;
    public String csShortname;
    public String csDescr;
    public String mcId;
    public String mcName;
    public String csPicaddr;
    public String csPicaddrb;

}
