/*
 * Backs a list of night sign records. Each row's layout is inflated once, and its three text views
 * are cached in a ViewHolder kept as the view's tag. Whenever a row is shown or reused, those
 * views are filled from the record at that position. The adapter holds the caller's list itself,
 * so row count and content follow that list.
 */
package com.evmenia.myschool.xnzfnightsign.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.xnzfnightsign.entity.NigntSignBean;

import java.util.ArrayList;

/**
 * 简介：晚签到记录列表adapter
 */
public class NightSignListAdapter extends BaseAdapter {

	private ArrayList<NigntSignBean> listBean;
	private Activity context = null;

	public NightSignListAdapter(Activity context, ArrayList<NigntSignBean> listBean) {
		this.context = context;
		this.listBean = listBean;

	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list returns null here, because calling get on it would throw for any position.
		if (listBean == null || listBean.size() <= 0)
			return null;
		else
			return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.xnzfnightsign_layout_night_sign_item, null);
			holder = new ViewHolder();

			holder.ns_item_date_text = (TextView) convertView.findViewById(R.id.ns_item_date_text);
			holder.ns_item_time_text = (TextView) convertView.findViewById(R.id.ns_item_time_text);
			holder.ns_item_address_text = (TextView) convertView.findViewById(R.id.ns_item_address_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NigntSignBean signBean = listBean.get(position);
		if (StringTool.isNotNull(signBean.markPlaceName))
			holder.ns_item_address_text.setText(signBean.markPlaceName);

		// markTime must hold a decimal number, since Long.parseLong throws NumberFormatException
		// otherwise. The one value fills both the date-with-weekday text and the
		// hour:minute:second text.
		if (StringTool.isNotNull(signBean.markTime)) {
			holder.ns_item_date_text.setText(StringTool.parseDateToString(Long.parseLong(signBean.markTime), "yyyy-MM-dd EEEE"));
			holder.ns_item_time_text.setText(StringTool.parseDateToString(Long.parseLong(signBean.markTime), "HH:mm:ss"));
		}
		return convertView;
	}

	/**
	 * Holds a row's text views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	private class ViewHolder {

		public TextView ns_item_date_text;
		public TextView  ns_item_time_text;
		public TextView ns_item_address_text;
	}

}
