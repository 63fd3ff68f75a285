/*
 * Binds a list of Item records to rows for AddClassActivity, with one row per list entry, in list
 * order. Each row shows the item's mClass text and a delete control. The delete control hands the
 * item's id and mClass back to the activity's showDialog. The adapter keeps the caller's list
 * reference, so the caller's list decides the row count.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.activity.AddClassActivity;

import java.util.List;

public class AddClassAdapter extends BaseAdapter {
	private List<Item> listItem;
	private AddClassActivity context;

	public AddClassAdapter(AddClassActivity context, List<Item> listItem) {
		this.context = context;
		this.listItem = listItem;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Item getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated only when there is no recycled one. The holder is kept in the
		// view's tag, so each view runs findViewById only once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_generalaffairs_addclass_item, null);
			holder.content = (TextView) convertView
					.findViewById(R.id.content);
			holder.delete = (TextView) convertView
                  .findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The empty string is compared first, so a null mClass is not skipped and is passed on to
		// setText.
		if (!"".equals(listItem.get(position).mClass)) {
			holder.content.setText(listItem.get(position).mClass);
		}
		// A fresh listener is attached on every bind. The click therefore reports the item at the
		// position this view currently shows, not the one it was first created for.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//删除
				context.showDialog(getItem(position).id, getItem(position).mClass);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView content, delete;

		public ViewHolder() {
		}
	}

}
