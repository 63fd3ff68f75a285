/*
 * Serializable holder for a second-hand goods picture URL in one public field.
 */
package com.evmenia.myschool.shopment.entity;

import java.io.Serializable;

/** 二手物品图片url集合实体类*/
public class SecondHandGoodsPictureUrl implements Serializable {  
	public String goodsUrl;
}
