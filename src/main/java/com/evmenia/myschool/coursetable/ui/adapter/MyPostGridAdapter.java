/*
 * Backs a picture-picking grid with one cell per MyPic in the shared list plus a trailing add
 * cell. Taps on a cell's close icon are reported to the DeletePicImp callback with that cell's
 * position. Cells are recycled through a ViewHolder tag. A picture cell shows the entry's bitmap
 * when there is one, otherwise its thumbnail URI with a placeholder. The adapter itself never
 * changes the list.
 */
package com.evmenia.myschool.coursetable.ui.adapter;

import android.app.Activity;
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

public class MyPostGridAdapter extends BaseAdapter {
	
	DeletePicImp deletePicImp;
	private ArrayList<MyPic> urls;
	private Activity context;
	
	 /**
	  * Receives the adapter position of the picture whose close icon was tapped.
	  */
	 public interface DeletePicImp {
	    void deletePic(int posititon);
	 }

	public MyPostGridAdapter(Activity context, ArrayList<MyPic> urls, DeletePicImp deletePicImp) {
		this.context = context;
		this.urls = urls;
		this.deletePicImp=deletePicImp;
	}

	@Override
	public int getCount() {
		// One extra cell holds the add icon, so three pictures give a count of 4, with position 3
		// as the add cell.
		return urls.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, including the add cell, so item data has to be read
		// from urls itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		View view = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context,
					R.layout.layout_course_newpost_mygrid, null);
			viewHolder.img = (SimpleDraweeView) view.findViewById(R.id.img);
			viewHolder.closeIv = (ImageView) view.findViewById(R.id.closeIv);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position == urls.size()) {// 最后一项加号图标处理
			viewHolder.img.setImageResource(R.drawable.icon_addpic_unfocused);
			viewHolder.closeIv.setVisibility(View.GONE);
		} else {
			viewHolder.closeIv.setVisibility(View.VISIBLE);
			
			if(urls.get(position)!=null)
			{
				CommonTool.showLog(urls.get(position).toString());
				if (urls.get(position).bmp == null) {
					
					GenericDraweeHierarchy hierarchy = viewHolder.img.getHierarchy();
					hierarchy.setPlaceholderImage(R.drawable.article_img);
					hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
					viewHolder.img.setHierarchy(hierarchy);
					
					viewHolder.img.setImageURI(urls.get(position).thumbnailUri);
				} else {
					viewHolder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					viewHolder.img.setImageBitmap(urls.get(position).bmp);
				}
			}
		}

		// The listener is rebuilt on each bind, so a recycled cell reports its current position.
		// On the add cell the icon is GONE, so no tap reaches it.
		viewHolder.closeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deletePicImp.deletePic(position);
			}
		});

		return view;
	}

	private class ViewHolder {
		public SimpleDraweeView img;
		public ImageView closeIv;
	}

}
