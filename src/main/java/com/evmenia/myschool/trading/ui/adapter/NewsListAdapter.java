/*
 * Binds each Push of the caller's list to a goods row, recycling convertView or inflating
 * trading_goods_item, and rebinds the picture and five text views on every call. The price gets a
 * ￥ prefix and the view count a 浏览 prefix by plain string concatenation. PushListAdapter reuses
 * this binding unchanged.
 */
package com.evmenia.myschool.trading.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.trading.entity.Push;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/** Goods rows: picture, name, price, category, time and views. Holds the caller's list. */
public class NewsListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Push> list;

	public NewsListAdapter(Context context, ArrayList<Push> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Push getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.trading_goods_item, parent, false);
		}
		Push item = getItem(position);
		SimpleDraweeView picture = (SimpleDraweeView) convertView.findViewById(R.id.img);
		// When firstGoodsUrl is empty or missing, a null URI is set so that a recycled cell is
		// rebound instead of keeping the previous row's picture.
		picture.setImageURI(StringTool.isNotNull(item.firstGoodsUrl) ? Uri.parse(item.firstGoodsUrl) : null);
		((TextView) convertView.findViewById(R.id.name)).setText(item.goodsName);
		((TextView) convertView.findViewById(R.id.money)).setText("￥" + item.goodsPrice);
		((TextView) convertView.findViewById(R.id.classs)).setText(item.dictDataName);
		((TextView) convertView.findViewById(R.id.time)).setText(item.sendTime);
		((TextView) convertView.findViewById(R.id.pv)).setText("浏览 " + item.pv);
		return convertView;
	}
}
