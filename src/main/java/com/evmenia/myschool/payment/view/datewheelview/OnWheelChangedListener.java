package com.evmenia.myschool.payment.view.datewheelview;

// 滚轮更改的侦听器，当WheelView值发生更改时，会发生此事件。

public interface OnWheelChangedListener {
	/**
	 * 当当前项在指定wheel视图中更改时调用
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
