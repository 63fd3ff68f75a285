package com.evmenia.myschool.payment.view.datewheelview.adapter;

//视图适配器的接口
public interface WheelAdapter {
	/**
	 * 返回给定索引的项目（以文本形式）
	 */
	String getItem(int index);
	
	/**
	 * 返回项目数
	 * @return the items count
	 */
	int getItemsCount();

	/**
	 * 返回项目的最大长度
	 */
	int getMaximumLength();
}
