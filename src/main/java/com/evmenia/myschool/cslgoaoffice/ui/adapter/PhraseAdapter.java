/*
 * Binds PhraseBean items to single-line rows showing each bean's info text. Row views are reused
 * through a ViewHolder kept in the view tag. The list is read straight from the caller's object,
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
import com.evmenia.myschool.cslgoaoffice.entity.PhraseBean;

import java.util.ArrayList;

public class PhraseAdapter extends BaseAdapter {

	private Activity context = null;

	/**
	 * Held by reference, not copied.
	 */
	private ArrayList<PhraseBean> phraseBeans;

	public PhraseAdapter(Activity context, ArrayList<PhraseBean> list) {
		this.context = context;
		this.phraseBeans = list;
	}

	@Override
	public int getCount() {
		return phraseBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list yields null; an out-of-range position on a non-empty list throws from
		// ArrayList.get.
		if (phraseBeans != null && phraseBeans.size() > 0) {
			return phraseBeans.get(position);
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
			// A new row is inflated only when there is none to recycle, and its holder is stored
			// as the tag.
			convertView = View.inflate(context,R.layout.cslgoaoffice_layout_phrase_item, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.phrase_text);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PhraseBean bean = phraseBeans.get(position);
		// The text is set only when StringTool.isNotNull accepts info; otherwise the TextView
		// keeps what it last held.
		if (StringTool.isNotNull(bean.info)) {
			holder.content.setText(bean.info);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		/** 主体内容 */
		public TextView content;
	}
}
