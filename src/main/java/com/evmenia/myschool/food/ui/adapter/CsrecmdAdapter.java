/*
 * Feeds a list view with recommended-dish rows from CsrecmdEntity items, using the
 * food_item_food_today row layout for dish, restaurant, price and picture. The list is kept by
 * reference, and notifyDataSetChanged makes later changes visible. Rows are reused through a
 * ViewHolder stored in the view's tag.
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
import com.evmenia.myschool.food.entivity.CsrecmdEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 推荐菜肴列表
 */
public class CsrecmdAdapter extends BaseAdapter {

	private Context context;
	private List<CsrecmdEntity> csrecmd;

	public CsrecmdAdapter(Context context, List<CsrecmdEntity> blogs) {
		this.context = context;
		this.csrecmd = blogs;
	}

	@Override
	public int getCount() {
		return csrecmd.size();
	}

	@Override
	public CsrecmdEntity getItem(int position) {
		return csrecmd.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id returned is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and child lookups happen only for new rows; reused rows get their holder back
		// from the tag.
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
		// A yen sign is put before the price text, for example "8.5" becomes "¥8.5".
		holder.price.setText("¥" + getItem(position).csPrice);
		// A null picture address clears the image and shows the placeholder background instead.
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
	 * Caches the child views of one row.
	 */
	private class ViewHolder {
		TextView home;
		TextView price;
		TextView name;
		SimpleDraweeView im_food;
	}

}
