package com.evmenia.common.view.wheel;

/**
 * 滚轮滚动的监听: onScrollingFinished comes once the wheel has settled on an item.
 */
public interface OnDateWheelScrollListener {
	void onScrollingStarted(DateWheelView wheel);

	void onScrollingFinished(DateWheelView wheel);
}
