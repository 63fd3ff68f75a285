/*
 * Backs a list of payment channels with one inflated row per ShopChannel, drawn from the list it
 * holds.
 */
package com.evmenia.common.pay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.R;
import com.evmenia.common.pay.view.ShopChannel;

import java.util.ArrayList;

/**
 * 支付渠道列表，每行显示渠道名称；选中的一行由列表的单选状态标出
 */
public class ListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ShopChannel> list;

	public ListAdapter(Activity activity, ArrayList<ShopChannel> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled; the name is set on every call, so a reused row never keeps an old
		// channel's text.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_pay_channel, parent, false);
		}
		TextView channelName = (TextView) convertView.findViewById(R.id.pay_channel_name);
		channelName.setText(list.get(position).name);
		return convertView;
	}
}
