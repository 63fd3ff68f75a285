/*
 * Adapts a list of SKU entries to payment-choice rows, each with an icon showing whether the entry
 * is chosen plus its name. The list is held by reference. Nothing here changes isChoice, so the
 * shown selection changes only when a caller updates the items and redraws.
 */
package com.evmenia.myschool.driverschool.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.entity.pay.ItemSkuInfoList;
import com.evmenia.myschool.R;

import java.util.ArrayList;

public class PayListAdapter extends BaseAdapter {

	
	private ArrayList<ItemSkuInfoList> list;
	private Context context;
	
	public PayListAdapter(Context context,ArrayList<ItemSkuInfoList> list) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Child views are inflated and cached only for a new row; recycled rows reuse the holder
		// in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_pay_list, null);
			holder.payChoice = (ImageView) view.findViewById(R.id.payChoice);
			holder.payNameTv = (TextView) view.findViewById(R.id.payNameTv);

			view.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		ItemSkuInfoList info = list.get(position);
		// The icon is set in both branches so a recycled row never keeps the previous entry's
		// selection state.
		if (info.isChoice) {
			holder.payChoice.setImageResource(R.drawable.pay_icon_xzsj);
		}else {
			holder.payChoice.setImageResource(R.drawable.pay_icon_xzsj1);
		}
		holder.payNameTv.setText(info.skuName);
		return view;
	}
	
	private class ViewHolder{
		public ImageView payChoice;//选择框
		public TextView payNameTv;
	}

}
