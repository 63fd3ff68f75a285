/*
 * Holds the URL string of one image belonging to a second-hand goods entry.
 */
package com.evmenia.myschool.shopment.entity;

/** 二手物品图片url集合实体类*/
public class SecondHandGoodsPictureUrl {  
	public String goodsUrl;
}
