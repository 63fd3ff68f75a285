/*
 * Binds each ArticleBean to a row that shows its btitle and ltitle in two text views. It inflates
 * layout_mainpage_advice once per row and reuses the child views through a ViewHolder kept in the
 * tag. The list is held by reference, so the row count is always the caller's current list size.
 */
package com.xn.evmenia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.ArticleBean;

import java.util.List;

/**
 * 首页消息listview的adapter
 */
public class MessageAdapter extends BaseAdapter {
	private Context mContext;
	private List<ArticleBean> list;

	public MessageAdapter(Context context, List<ArticleBean> list) {
		super();
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so an id names an index rather than a particular article.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_mainpage_advice, null);
			holder.mainpage_item_btitle = (TextView) convertView.findViewById(R.id.mainpage_item_btitle);
			holder.mainpage_item_ltitle = (TextView) convertView.findViewById(R.id.mainpage_item_ltitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ArticleBean item = list.get(position);
		// Each title is written only when it passes StringTool.isNotNull, otherwise setText is
		// skipped for that view.
		if(StringTool.isNotNull(item.btitle)) {
			holder.mainpage_item_btitle.setText(item.btitle);
		}

		if(StringTool.isNotNull(item.ltitle)) {
			holder.mainpage_item_ltitle.setText(item.ltitle);
		}

		return convertView;
	}

	/**
	 * Caches the two title views of a row so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView mainpage_item_btitle;
		private TextView mainpage_item_ltitle;
	}
}
