/*
 * Feeds a list view with popular-dish rows from CsgradingEntity items, showing dish name,
 * restaurant name, price and picture. It reads the caller's list on each call, so changes appear
 * after notifyDataSetChanged. Rows are reused through a ViewHolder stored in the view's tag.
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
import com.evmenia.myschool.food.entivity.CsgradingEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 热门菜系列表
 */
public class CsgradingAdapter extends BaseAdapter {

	private Context context;
	private List<CsgradingEntity> csgradings;

	public CsgradingAdapter(Context context, List<CsgradingEntity> blogs) {
		this.context = context;
		this.csgradings = blogs;
	}

	@Override
	public int getCount() {
		return csgradings.size();
	}

	@Override
	public CsgradingEntity getItem(int position) {
		return csgradings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Row views are inflated from food_item_food_hot only when the list view offers none to
		// reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.food_item_food_hot, null);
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
		// The price is shown with a yen sign in front, so a csPrice of "12" is displayed as "¥12".
		holder.price.setText("¥" + getItem(position).csPrice);
		// Missing pictures clear the image and set the placeholder background, so a reused row
		// shows no stale picture.
		if (getItem(position).csPicaddrb != null) {
			holder.im_food.setImageURI(Uri.parse(getItem(position).csPicaddrb));
		}
		else {
			holder.im_food.setImageURI((Uri) null);
			holder.im_food.setBackgroundResource(R.drawable.article_img);
		}

		return convertView;
	}

	/**
	 * Holds the four child views of one row so they are looked up only once.
	 */
	private class ViewHolder {
		TextView home;
		TextView price;
		TextView name;
		SimpleDraweeView im_food;
	}

}
