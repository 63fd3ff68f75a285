/*
 * Fills list rows from BookBean objects with the title in 《》 brackets and the author after an
 * "作者:" label. Rows are recycled through a ViewHolder stored in the view's tag, and both fields
 * are set or cleared on every bind.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.entity.BookBean;

import java.util.List;

/**
 * 图书列表适配器（书名、作者）
 * 
 */
public class RecommendAdapter extends BaseAdapter {
	private Context context;
	private List<BookBean> listBeans;

	public RecommendAdapter(Context context, List<BookBean> listBeans) {
		super();
		this.context = context;
		// BookSearchActivity passes its own listBeans here and changes it in place, so the rows
		// follow that list.
		this.listBeans = listBeans;
	}

	@Override
	public int getCount() {
		return listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return listBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and their two text views cached in the tag; recycled rows reuse
		// them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.cslgbook_layout_recommend_list_item, null);
			holder.bookName = (TextView) convertView
					.findViewById(R.id.book_name);
			holder.bookAuthor = (TextView) convertView
					.findViewById(R.id.author_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BookBean bookBean = listBeans.get(position);
		// TextUtils.isEmpty is true for null or a zero-length string, so only a non-empty title is
		// shown; tm "X" appears as 《X》.
		if (!"".equals(bookBean.tm) && !TextUtils.isEmpty(bookBean.tm)) {
			holder.bookName.setText("《" + bookBean.tm + "》");
		} else {
			holder.bookName.setText("");
		}
		if (!"".equals(bookBean.bzz) && !TextUtils.isEmpty(bookBean.bzz)) {
			holder.bookAuthor.setText("作者:" + bookBean.bzz);
		} else {
			// Cleared so a recycled row does not keep the previous book's author.
			holder.bookAuthor.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		TextView bookName;
		TextView bookAuthor;
	}
}
