/*
 * Binds a list of MyPic entries to grid cells, one cell per entry, each showing a
 * SimpleDraweeView. getView reuses a recycled cell through its ViewHolder tag and resets the
 * Fresco placeholder and center-crop scaling. It then shows the entry's in-memory bitmap or, when
 * there is none, the image loaded from its thumbnail URI.
 */
package com.evmenia.myschool.coursetable.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.myschool.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MyGridImgAdapter extends BaseAdapter {
	
	/**
	 * Held by reference and shared with the caller; getCount and getView read its current size and
	 * entries on each call.
	 */
	private ArrayList<MyPic> urls;
	private Context context;

	public MyGridImgAdapter(Context context,ArrayList<MyPic> urls) {
		this.context=context;
		this.urls=urls;
	}

	@Override
	public int getCount() {
		return this.urls.size();
	}

	@Override
	public Object getItem(int position) {
		return this.urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.layout_course_gridview_image_item, null);
			viewHolder.img = (SimpleDraweeView) view
					.findViewById(R.id.img);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
	  // The hierarchy settings are reapplied on every bind, so a recycled cell starts again with
	  // the placeholder and center-crop scaling.
	  GenericDraweeHierarchy hierarchy = viewHolder.img.getHierarchy();
	  hierarchy.setPlaceholderImage(R.drawable.article_img);
	  hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
	  viewHolder.img.setHierarchy(hierarchy);
	  
		if (urls.get(position) != null) {
			CommonTool.showLog(urls.get(position).toString());
			// A bitmap already held in memory takes precedence; only entries without one are
			// loaded by URI.
			if(urls.get(position).bmp==null){
				viewHolder.img.setImageURI(urls.get(position).thumbnailUri);
			}
			else {
				viewHolder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				viewHolder.img.setImageBitmap(urls.get(position).bmp);
			}
		}
		return view;
	}
	
	private class ViewHolder {
		public SimpleDraweeView img;
	}
}
