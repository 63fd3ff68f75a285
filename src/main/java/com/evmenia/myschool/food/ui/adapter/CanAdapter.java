/*
 * Feeds a list view with restaurant rows built from ShopEntity items, showing name, details and
 * picture. The adapter keeps the caller's list, so changes to it appear after
 * notifyDataSetChanged. Rows are reused through a ViewHolder kept in each view's tag.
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
import com.evmenia.myschool.food.entivity.ShopEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 餐馆列表
 */
public class CanAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list itself, not a copy; getCount and getItem read it on every call.
	 */
	private List<ShopEntity> csrecmd;

	public CanAdapter(Context context, List<ShopEntity> blogs) {
		this.context = context;
		this.csrecmd = blogs;
	}

	@Override
	public int getCount() {
		return csrecmd.size();
	}

	@Override
	public ShopEntity getItem(int position) {
		return csrecmd.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no reused view is offered, and its looked-up children
		// are stored in the tag for later calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.food_item_food_room, null);
			holder = new ViewHolder();
			holder.detail = (TextView) convertView.findViewById(R.id.food_detail);
			holder.name = (TextView) convertView.findViewById(R.id.food_name);
			holder.im_food = (SimpleDraweeView) convertView.findViewById(R.id.iv_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position).mcName);
		holder.detail.setText(getItem(position).mcDetail);
		// With no picture address, the image is cleared and a placeholder background is set, so a
		// reused row does not keep the previous restaurant's picture.
		if (getItem(position).mcPicaddr != null) {
			holder.im_food.setImageURI(Uri.parse(getItem(position).mcPicaddr));
		}
		else {
			holder.im_food.setImageURI((Uri) null);
			holder.im_food.setBackgroundResource(R.drawable.article_img);
		}

		return convertView;
	}

	/**
	 * Caches the three child views of a row so findViewById runs once per inflated row.
	 */
	private class ViewHolder {
		TextView detail;
		TextView name;
		SimpleDraweeView im_food;
	}

}
