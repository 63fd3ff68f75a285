package com.evmenia.myschool.trading.entity;

/** One second-hand item of a goods list (newest, recommended, by category). */
public class Push {
	public String goodsId;
	public String goodsName;
	public String goodsPrice;
	public String firstGoodsUrl;
	public String sendTime;
	public String pv;
	public String dictDataName;
}
