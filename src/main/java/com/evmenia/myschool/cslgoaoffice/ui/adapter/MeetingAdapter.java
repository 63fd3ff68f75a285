/*
 * Binds OACommonBean items to meeting rows with a labelled title and the raw pubDate string. It
 * reuses row views through a ViewHolder kept in each view's tag. The list is the caller's object,
 * so the caller must call notifyDataSetChanged after changing it.
 */
package com.evmenia.myschool.cslgoaoffice.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.OACommonBean;

import java.util.ArrayList;

public class MeetingAdapter extends BaseAdapter {

	private Activity context = null;

	/**
	 * Held by reference, not copied.
	 */
	private ArrayList<OACommonBean> OACommonBeans;

	public MeetingAdapter(Activity context, ArrayList<OACommonBean> list) {
		this.context = context;
		this.OACommonBeans = list;
	}

	@Override
	public int getCount() {
		return OACommonBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list yields null; an out-of-range position on a non-empty list throws from
		// ArrayList.get.
		if (OACommonBeans != null && OACommonBeans.size() > 0) {
			return OACommonBeans.get(position);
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
			// A new row is inflated only when there is none to recycle, and its holder becomes the
			// tag.
			convertView = View.inflate(context,R.layout.cslgoaoffice_layout_meeting_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OACommonBean bean = OACommonBeans.get(position);
		if (StringTool.isNotNull(bean.title)) {
			// The title gets a fixed label prefix; for example, the title Budget is shown as
			// 标题:Budget.
			holder.titleText.setText("标题:" + bean.title);
		} else {
			holder.titleText.setText("");
		}
		// Uses pubDate, not the pubDateFormat field that the document and notification adapters
		// show.
		if (bean.pubDate!=null) {
			holder.timeText.setText(bean.pubDate);
		} else {
			holder.timeText.setText("");
		}
		
		
		return convertView;
	}
	
	private class ViewHolder {
		/** 发表时间 */
		public TextView timeText;
		/** 标题 */
		public TextView titleText;
	}
}
