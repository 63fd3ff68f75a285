package com.evmenia.myschool.trading.entity;

/** One message left on a second-hand item (querySecondHandGoodsCommentByGoodsId). */
public class GoodsCommentList {
	public String commentInfo;
	public String commentTime;
	public String nickName;
	public String zhName;
	public String avatarUrl;
}
