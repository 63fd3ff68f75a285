package com.evmenia.myschool.repairmanage.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.myschool.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Thumbnails of a repair's photos, one cell per URL of the caller's list.
 */
public class RepairDetailImgsAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mUrls;

	public RepairDetailImgsAdapter(Context context, List<String> urls) {
		mContext = context;
		mUrls = urls;
	}

	@Override
	public int getCount() {
		return mUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return mUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_schoolnews_notice_detail, parent, false);
		}
		((SimpleDraweeView) convertView.findViewById(R.id.img)).setImageURI(Uri.parse(mUrls.get(position)));
		return convertView;
	}
}
