/*
 * Binds each GoodsCommentList of the caller's list to a message row, recycling convertView when
 * given and looking up the four views on every bind. The avatar is loaded through Fresco's
 * SimpleDraweeView. The name is zhName whenever StringTool.isNotNull rejects nickName.
 */
package com.evmenia.myschool.trading.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.trading.entity.GoodsCommentList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/** Message rows of an item: the writer's avatar and name (nickname, else real name), text and time. */
public class InfoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GoodsCommentList> list;

	public InfoAdapter(Context context, ArrayList<GoodsCommentList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GoodsCommentList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.trading_comment_item, parent, false);
		}
		// With no avatar URL a null URI is still set rather than skipping the call, so a recycled
		// row is rebound instead of keeping the previous writer's picture.
		GoodsCommentList item = getItem(position);
		((SimpleDraweeView) convertView.findViewById(R.id.img)).setImageURI(StringTool.isNotNull(item.avatarUrl) ? Uri.parse(item.avatarUrl) : null);
		((TextView) convertView.findViewById(R.id.username)).setText(StringTool.isNotNull(item.nickName) ? item.nickName : item.zhName);
		((TextView) convertView.findViewById(R.id.text)).setText(item.commentInfo);
		((TextView) convertView.findViewById(R.id.time)).setText(item.commentTime);
		return convertView;
	}
}
