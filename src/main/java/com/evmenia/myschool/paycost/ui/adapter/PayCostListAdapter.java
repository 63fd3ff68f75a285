/*
 * Builds icon-and-title cells from two arrays that are held by reference and only read. getItem
 * pairs the entries at one index into a new PictureEntity on each call, and getView binds that
 * pair to a recycled or freshly inflated cell.
 */
package com.evmenia.myschool.paycost.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.paycost.entity.PictureEntity;

/**
 * 充值功能列表：每格一个图标和名称，titles 与 images 按下标对应
 */
public class PayCostListAdapter extends BaseAdapter {
	private String[] titles;
	private int[] images;
	private LayoutInflater inflater;

	public PayCostListAdapter(String[] titles, int[] images, Context context) {
		this.titles = titles;
		this.images = images;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count comes from titles alone, so images needs at least as many entries. With a
		// shorter images array, getItem throws ArrayIndexOutOfBoundsException for the trailing
		// positions.
		return titles.length;
	}

	@Override
	public PictureEntity getItem(int position) {
		return new PictureEntity(titles[position], images[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.paycost_item_list, parent, false);
		}
		PictureEntity picture = getItem(position);
		((ImageView) convertView.findViewById(R.id.image)).setImageResource(picture.imageId);
		((TextView) convertView.findViewById(R.id.title)).setText(picture.title);
		return convertView;
	}
}
