/*
 * Shows a list of DormFloorInfo entries as rows holding each floor name, and styles each row by
 * its entry's isCheck flag. getView inflates a row once and keeps its two views in a ViewHolder
 * tag. On every bind it rewrites the text, background and text color, so a recycled row carries no
 * styling from the entry it showed before.
 */
package com.evmenia.myschool.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.entity.DormFloorInfo;

import java.util.List;

public class PaymentLoudongAdapter extends BaseAdapter {
	private Context mContext;
	private List<DormFloorInfo> mList;

	public PaymentLoudongAdapter(Context mContext, List<DormFloorInfo> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewhoder;
		// New rows are inflated without a parent; reused rows take their holder from the tag.
		if (convertView == null) {
			viewhoder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_payment_loudong_item, null);

			viewhoder.relayout_floor_item = (RelativeLayout) convertView
					.findViewById(R.id.relayout_floor_item);
			viewhoder.imageview_floor_text = (TextView) convertView
					.findViewById(R.id.imageview_floor_text);
			convertView.setTag(viewhoder);

		} else {
			viewhoder = (ViewHolder) convertView.getTag();
		}
		viewhoder.imageview_floor_text.setText(mList.get(position).floorName);

		// A checked floor gets a white background with bule18 text; every other floor gets gray06
		// with gray09 text, and both are set on each bind.
		if (mList.get(position).isCheck) {
			viewhoder.relayout_floor_item.setBackgroundResource(R.color.white);
			viewhoder.imageview_floor_text
					.setTextColor(mContext.getResources().getColorStateList(
							R.color.bule18));
		} else {
			viewhoder.relayout_floor_item.setBackgroundResource(R.color.gray06);
			viewhoder.imageview_floor_text
					.setTextColor(mContext.getResources().getColorStateList(
							R.color.gray09));
		}

		return convertView;
	}

	class ViewHolder {
		RelativeLayout relayout_floor_item;
		TextView imageview_floor_text;
	}

}
