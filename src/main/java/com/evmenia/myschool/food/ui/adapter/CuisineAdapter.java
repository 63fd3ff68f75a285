/*
 * Feeds a list view with cuisine rows from CuisineEntity items, using the same
 * food_item_food_today row layout for dish, restaurant, price and picture. It reads the caller's
 * list directly. Views are reused through a ViewHolder kept in each row's tag.
 */
package com.evmenia.myschool.food.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.food.entivity.CuisineEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CuisineAdapter extends BaseAdapter {

	private Context context;
	private List<CuisineEntity> cuisineEntityList;

	public CuisineAdapter(Context context, List<CuisineEntity> blogs) {
		this.context = context;
		this.cuisineEntityList = blogs;
	}

	@Override
	public int getCount() {
		return cuisineEntityList.size();
	}

	@Override
	public CuisineEntity getItem(int position) {
		return cuisineEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row's id equals its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is built and its children looked up only when no view is offered for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.food_item_food_today, null);
			holder = new ViewHolder();
			holder.home = (TextView) convertView.findViewById(R.id.food_home);
			holder.price = (TextView) convertView.findViewById(R.id.food_price);
			holder.name = (TextView) convertView.findViewById(R.id.food_name);
			holder.im_food = (SimpleDraweeView) convertView.findViewById(R.id.iv_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position).csName);
		holder.home.setText(getItem(position).mcName);
		// The price text is shown after a yen sign, so "15" appears as "¥15".
		holder.price.setText("¥" + getItem(position).csPrice);
		// With no picture address, this branch only sets the placeholder background and leaves the
		// image URI as it was.
		if (getItem(position).csPicaddrb != null) {
			holder.im_food.setImageURI(Uri.parse(getItem(position).csPicaddrb));
		} else {
			holder.im_food.setBackgroundResource(R.drawable.article_img);
		}
		return convertView;
	}

	/**
	 * Holds the looked-up child views of one row.
	 */
	private class ViewHolder {
		TextView home;
		TextView price;
		TextView name;
		SimpleDraweeView im_food;
	}

}
