/*
 * Binds each News of the held list to one row, inflating the row layout only when no recycled view
 * is given and rebinding all four text views on every call. getCount, getItem and getView all read
 * that same list.
 */
package com.evmenia.myschool.oldschoolnews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.oldschoolnews.entity.News;

import java.util.List;

/**
 * Rows of news, dynamics or announcements: title, date, source (or author) and views. It holds the
 * caller's list, so changes show after notifyDataSetChanged.
 */
public class NewListAdapter extends BaseAdapter {

	private Context context;
	private List<News> news;

	public NewListAdapter(Context context, List<News> news) {
		this.context = context;
		this.news = news;
	}

	@Override
	public int getCount() {
		return news.size();
	}

	@Override
	public News getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so an item's id shifts when entries before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.oldschoolnews_item_news, parent, false);
		}
		// The third view shows source when StringTool.isNotNull accepts it and falls back to
		// author otherwise. The view count is shown after the literal prefix 浏览 by plain
		// concatenation.
		News item = getItem(position);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(item.title);
		((TextView) convertView.findViewById(R.id.tvReview)).setText(item.time);
		((TextView) convertView.findViewById(R.id.tvContent)).setText(StringTool.isNotNull(item.source) ? item.source : item.author);
		((TextView) convertView.findViewById(R.id.see_count_text)).setText("浏览 " + item.account);
		return convertView;
	}
}
