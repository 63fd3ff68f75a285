package com.evmenia.myschool.trading.entity;

import java.util.List;

/** A second-hand item's details with its seller (querySecondHandGoodsDetail). */
public class Goods {
	public String goodsName;
	public String goodsPrice;
	public String sendTime;
	public String pv;
	public String dictDataName;
	public String goodsStatusName;
	public String phone;
	public String goodsDesc;
	/** The seller: avatar, nickname (else real name) and card number. */
	public String avatarUrl;
	public String nickName;
	public String zhName;
	public String card;
	public List<SecondHandGoodsPictureUrl> secondHandGoodsPictureUrl;
}
