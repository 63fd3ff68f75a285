package com.evmenia.common.pay.view;

/**
 * 支付渠道列表的一行：channel 为提交支付时发给服务端的渠道编码（alipay 支付宝，wx 微信），name 为显示的名称
 */
public class ShopChannel {
	public String channel;
	public String name;
}
