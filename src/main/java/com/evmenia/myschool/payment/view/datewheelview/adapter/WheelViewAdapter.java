package com.evmenia.myschool.payment.view.datewheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

// 视图的适配器
public interface WheelViewAdapter {

	 // 返回适配器中的项目数
	int getItemsCount();

	// 返回给定索引处的项目。
	View getItem(int index, View convertView, ViewGroup parent);

	// 返回给定index处的项目的替代项目，在滚动Wheel视图时调用。
	View getEmptyItem(View convertView, ViewGroup parent);

	// 使用新的Wheel数据集注册事件观察数据
	void registerDataSetObserver(DataSetObserver observer);

	 // 使用新的Wheel数据集注销观察到的数据set事件
	void unregisterDataSetObserver(DataSetObserver observer);
}
