package com.evmenia.common.view.wheel;

/**
 * 滚轮当前项改变的监听: called for every item the wheel passes, while it still scrolls.
 */
public interface OnDateWheelChangedListener {
	void onChanged(DateWheelView wheel, int oldValue, int newValue);
}
