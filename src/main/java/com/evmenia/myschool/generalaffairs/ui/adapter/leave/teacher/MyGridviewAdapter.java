/*
 * Fills a grid of pictures whose "img" values are loaded into a Fresco SimpleDraweeView. The type
 * of "img" decides both how each picture loads and whether it responds to taps.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.Common.BigImageActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

/**
 * 图片格子：每项的 "img" 是缩略图地址（String）或本地图片（Integer 资源 id）。
 * Tapping a picture from the server opens BigImageActivity with "bigimg" (the full picture), or
 * the thumbnail when there is none.
 */
public class MyGridviewAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public MyGridviewAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_course_gridview_image_item, null);
		}
		SimpleDraweeView img = (SimpleDraweeView) convertView.findViewById(R.id.img);
		// Read on each bind, so the listener below captures this position's values.
		final Object pic = list.get(position).get("img");
		final Object big = list.get(position).get("bigimg");
		// Any value that is not an Integer is treated as a String URI.
		if (pic instanceof Integer) {
			img.setImageResource((Integer) pic);
			// Clears any listener left from a recycled URI row; without this, a local picture
			// would open the earlier row's image.
			img.setOnClickListener(null);
		} else {
			img.setImageURI((String) pic);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, BigImageActivity.class);
					// Falls back to the thumbnail only when "bigimg" is absent or null.
					intent.putExtra("imageUri", (String) (big != null ? big : pic));
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
}
