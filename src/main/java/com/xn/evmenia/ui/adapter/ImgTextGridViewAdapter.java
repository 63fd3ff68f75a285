/*
 * Feeds a grid view with one image cell per string in the supplied list, each string parsed as a
 * URI and loaded by a Fresco SimpleDraweeView. Each cell is inflated once and later reused through
 * a ViewHolder held in the cell's tag. The list is kept by reference, so the cell count is always
 * the list's current size.
 */
package com.xn.evmenia.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xn.evmenia.R;

import java.util.List;

public class ImgTextGridViewAdapter extends BaseAdapter {
	private Context mContext;

	private List<String> mList;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public ImgTextGridViewAdapter(Context context, List<String> list) {
		super();
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position is used as the id, so ids follow indices rather than the strings.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.griditem_imgtext_img, null);
			holder.iconIv = (SimpleDraweeView) convertView
					.findViewById(R.id.iconIv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The URI is set on every bind, so a recycled cell shows the image for its new position
		// rather than the previous one.
		holder.iconIv.setImageURI(Uri.parse(mList.get(position)));

		return convertView;
	}

	class ViewHolder {
		private SimpleDraweeView iconIv;
	}
}
