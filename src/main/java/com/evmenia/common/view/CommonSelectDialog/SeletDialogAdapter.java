/*
 * Adapts a raw list to ListView rows for SelectDialog. The list supplies the row count and the
 * items, while the ISelectDialog callback turns each position into the text the row shows.
 */
package com.evmenia.common.view.CommonSelectDialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.R;

import java.util.List;

public class SeletDialogAdapter extends BaseAdapter {

	private List mLists;
	private Context mContext;
	private ISelectDialog mCallback;

	public interface ISelectDialog {
		public String setText2View(int position);
	}

	public SeletDialogAdapter(Context context, List list, ISelectDialog mAdapterCallBack) {
		this.mLists = list;
		this.mContext = context;
		this.mCallback = mAdapterCallBack;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view = convertView;
		// A recycled row reuses the ViewHolder kept in its tag, so findViewById runs only when a
		// new row is inflated.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_select_dialog, null);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The row text comes from the callback, not from the list item itself, so list elements
		// can be of any type.
		viewHolder.title.setText(mCallback.setText2View(position));
		return view;
	}

	public class ViewHolder {
		public TextView title;
	}
}
