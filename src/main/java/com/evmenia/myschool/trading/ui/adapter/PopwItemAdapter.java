/*
 * Shows each Classs of the caller's list as one platform single-text row labelled dictDataName.
 * Rows are inflated through the activity's own LayoutInflater and recycled when the list gives one
 * back.
 */
package com.evmenia.myschool.trading.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.trading.entity.Classs;

import java.util.ArrayList;

/** Category rows: each shows its name. Holds the caller's list. */
public class PopwItemAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<Classs> list;

	public PopwItemAdapter(Activity context, ArrayList<Classs> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Classs getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; the category's own id is dictDataId on the object
		// returned by getItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getItem(position).dictDataName);
		return convertView;
	}
}
