package com.evmenia.myschool.trading.config;

/**
 * 二手交易URL 管理类
 */
public class UriConfig {
	/*************************************二手交易URL*********************************************************/

	/**
	 * 查询二手交易下所有类型
	 */
	public static final String QUERY_GOODS_TYPE = "/sendhandapi/querySecondHandGoodsType";

	/**
	 * 二手物品发送
	 */
	public static final String SECOND_HAND_GOODS_SEND = "/sendhandapi/secondHandGoodsSend";

	/**
	 * 推荐的二手物品列表
	 */
	public static final String QUERY_RECOMMEND_GOODS_LIST = "/sendhandapi/queryRecommendSecondHandGoodsList";

	/**
	 * 二手交易列表
	 */
	public static final String QUERY_SECOND_GOODS_LSIT = "/sendhandapi/querySecondHandGoodsList";

	/**
	 * 二手交易类型
	 */
	public static final String QUERY_SECOND_GOODS_TYPE = "/sendhandapi/querySecondHandGoodsType";

	/**
	 * 该物品评论列表
	 */
	public static final String QUERY_COMMENT_BY_GOODS = "/sendhandapi/querySecondHandGoodsCommentByGoodsId";

	/**
	 * 二手物品列表
	 */
	public static final String QUERY_GOODS_LIST = "/sendhandapi/querySecondHandGoodsList";
	
	/**
	 * 二手物品详情
	 */
	public static final String QUERY_GOODS_DETAIL = "/sendhandapi/querySecondHandGoodsDetail";
	
	/**
	 * 二手物品评论发表
	 */
	public static final String ADD_COMMENT="/sendhandapi/secondHandGoodComment";
	
	
	/**
	 * 最热的二手交易类型
	 */
	public static final String QUERY_HOT_SECOND_GOODS_TYPE = "/sendhandapi/queryHotSecondHandGoodsType";
	
	
}
