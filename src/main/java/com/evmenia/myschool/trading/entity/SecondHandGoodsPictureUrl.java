package com.evmenia.myschool.trading.entity;

/** One picture of a second-hand item. */
public class SecondHandGoodsPictureUrl {
	public String goodsUrl;
}
