/*
 * Shows history entries, one row each, with the room name, the rating level and a state marker.
 * The marker is shown in pink only for entries whose is_illegal is "1". Rows are recycled through
 * a WarningViewHolder kept as the view tag. The list is held by reference and is read on every
 * bind.
 */
package com.evmenia.myschool.comparison.ui.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.comparison.entity.HistoryItemInfo;

import java.util.List;

public class ComparisonHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<HistoryItemInfo> strList;

	public ComparisonHistoryAdapter(Context context,  List<HistoryItemInfo> strList) {
		this.context = context;
		this.strList = strList;
	}

	@Override
	public int getCount() {
		return strList.size();
	}

	@Override
	public Object getItem(int position) {
		return strList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The same holder type as the warning rows. It holds the name, type and state views.
		WarningViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_comparisonhistory, null);
			viewHolder = new WarningViewHolder();
			viewHolder.item_history_name = (TextView) convertView.findViewById(R.id.item_history_name);
			viewHolder.item_history_type = (TextView) convertView.findViewById(R.id.item_history_type);
			viewHolder.item_history_state = (ImageView) convertView.findViewById(R.id.item_history_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WarningViewHolder) convertView.getTag();
		}
		viewHolder.item_history_name.setText(strList.get(position).room_name);
		viewHolder.item_history_type.setText(strList.get(position).rating_level);
		// Any value other than "1" hides the marker with GONE. This also clears a marker that a
		// recycled row carried over from an earlier entry.
		if(strList.get(position).is_illegal.equals("1"))
		{
			viewHolder.item_history_state.setVisibility(View.VISIBLE);
			// The marker is coloured with a colour resource used as its background.
			viewHolder.item_history_state.setBackgroundResource(R.color.pink02);
		}else
		{
			viewHolder.item_history_state.setVisibility(View.GONE);
			
		}
		return convertView;
	}
}
