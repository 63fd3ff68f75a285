package com.evmenia.common.entity.pay;

/**
 * 生成的订单（/common/orderGeneration 等的返回）：orderId 为交给支付界面的订单号，orderTypeName 为其标题
 */
public class OrderGeneration {
	public String orderId;
	public String orderTypeName;
}
