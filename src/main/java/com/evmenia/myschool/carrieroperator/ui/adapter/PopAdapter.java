/*
 * Lists ProductModel entries, one text row per item showing its productName. Row views are
 * recycled through convertView, with a ViewHolder stored in the view's tag to keep the TextView
 * lookup.
 */
package com.evmenia.myschool.carrieroperator.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.carrieroperator.entity.ProductModel;

import java.util.ArrayList;

public class PopAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<ProductModel> lists;

	/**
	 * The list is kept by reference, so the caller's later changes show once notifyDataSetChanged
	 * is called.
	 */
	public PopAdapter(Context context, ArrayList<ProductModel> lists) {
		this.mContext = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return lists.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_carrieroperator_pop_exchange, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebinds the text on every call, since a recycled row still shows its previous item.
		holder.text.setText(lists.get(paramInt).productName);
		return convertView;
	}

	public class ViewHolder {
		public TextView text;

	}

}
