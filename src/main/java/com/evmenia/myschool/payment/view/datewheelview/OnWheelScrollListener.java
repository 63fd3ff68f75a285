package com.evmenia.myschool.payment.view.datewheelview;

// 轮扫描的监听
public interface OnWheelScrollListener {
	/**
	 * 滚动（更改轮值）时召唤
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动完成后呼叫
	 */
	void onScrollingFinished(WheelView wheel);
}
