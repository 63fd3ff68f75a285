/*
 * Binds DownloadBean items to single-line rows showing each bean's name, reusing row views through
 * a ViewHolder kept in the view tag. It reads the caller's list directly, so changes show up after
 * notifyDataSetChanged.
 */
package com.evmenia.myschool.cslgoaoffice.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.DownloadBean;

import java.util.ArrayList;

public class DownloadAdapter extends BaseAdapter {

	private Activity context = null;

	/**
	 * Held by reference, not copied.
	 */
	private ArrayList<DownloadBean> downloadBeans;

	public DownloadAdapter(Activity context, ArrayList<DownloadBean> downloadBeans) {
		this.context = context;
		this.downloadBeans = downloadBeans;
	}

	@Override
	public int getCount() {
		return downloadBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list yields null; a position out of range on a non-empty list throws from
		// ArrayList.get.
		if (downloadBeans != null && downloadBeans.size() > 0) {
			return downloadBeans.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated only when there is no view to recycle, and its holder is
			// stored as the tag for later reuse.
			convertView = View.inflate(context, R.layout.cslgoaoffice_layout_download_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DownloadBean bean = downloadBeans.get(position);
		// The text is set only when StringTool.isNotNull accepts the name; otherwise the TextView
		// keeps what it last held.
		if (StringTool.isNotNull(bean.name)) {
			holder.titleText.setText(bean.name);
		}
		return convertView;
	}
	
	private class ViewHolder {
		/** 标题 */
		public TextView titleText;
	}
}
