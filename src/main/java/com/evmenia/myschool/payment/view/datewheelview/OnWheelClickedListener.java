package com.evmenia.myschool.payment.view.datewheelview;

//单击事件的单击侦听器
public interface OnWheelClickedListener {
	/**
	 * 单击了一个项目
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
