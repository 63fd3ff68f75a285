/*
 * Feeds a list of image URL strings to an adapter view, one SimpleDraweeView cell per string.
 * Inflated cells are reused through a ViewHolder kept in the view's tag.
 */
package com.evmenia.myschool.corporation.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.myschool.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TieZiIamgAdapter extends BaseAdapter {
	private List<String> imgList;
	private Context context;
	public TieZiIamgAdapter(Context context,List<String> imgList){
		this.context=context;		
		this.imgList=imgList;
	}
	@Override
	public int getCount() {
		return imgList.size();
	}



	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_corporation_image, null);
			holder.im_postim=(SimpleDraweeView) convertView.findViewById(R.id.im_postim);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}

		// The image is set on every bind, so a recycled cell always shows its new position's
		// picture. Each string is parsed to a Uri and the drawee view loads it.
		holder.im_postim.setImageURI(Uri.parse(imgList.get(position)));

		return convertView;
	}

	private  class ViewHolder{
		SimpleDraweeView im_postim;
	}
	
}
