/*
 * Turns FoodList comment entries into list rows showing avatar, display name, star rating, message
 * and time. The caller's list is read directly, so rows appended by the caller show after
 * notifyDataSetChanged. Each row keeps its child views in a ViewHolder stored in its tag.
 */
package com.evmenia.myschool.food.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.food.entivity.FoodList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FoodTodaylistAdapter extends BaseAdapter {
	private Context context;
	private List<FoodList> list;

	public FoodTodaylistAdapter(Context context, List<FoodList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw entry as Object, so callers must cast it to FoodList.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new holder is made only with a newly inflated row; otherwise the holder saved in the
		// tag is reused.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.food_foutlist, null);
			holder.img = (SimpleDraweeView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.tile = (TextView) convertView.findViewById(R.id.tile);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An image is loaded only when avatarUrl is not null; otherwise the image is cleared.
		if (list.get(position).avatarUrl != null) {
			holder.img.setImageURI(Uri.parse(list.get(position).avatarUrl));
		} else {
			holder.img.setImageURI((Uri) null);
		}
		// The nickname is shown when present, otherwise zhName is used.
		if (list.get(position).nickName != null) {
			holder.name.setText(list.get(position).nickName);
		} else {
			holder.name.setText(list.get(position).zhName);
		}
		// An empty score leaves the stars as they are. Any other score must be a decimal integer,
		// which sets the star count, so "4" gives 4 stars; parseInt throws NumberFormatException
		// on a null or non-numeric score.
		if (!"".equals(list.get(position).csgScore)) {
			int num = Integer.parseInt(list.get(position).csgScore);
			holder.ratingBar.setNumStars(num);
		}
		holder.tile.setText(list.get(position).csgMsg);
		holder.time.setText(list.get(position).addTime);
		return convertView;
	}

	/**
	 * Caches the five child views of a comment row.
	 */
	public class ViewHolder {
		TextView name;
		TextView time;
		TextView tile;
		RatingBar ratingBar;
		SimpleDraweeView img;
	}
}
