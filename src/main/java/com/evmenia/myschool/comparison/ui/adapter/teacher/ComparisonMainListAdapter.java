/*
 * Shows rating tasks, one row each. A row holds the title, a labelled end time, the first room
 * entry, a level, four counts and a status image. ParamInfo turns the raw ratingType into the
 * level text and the ratingStatus into a background resource. Rows are recycled through a
 * ViewHolder kept as the view tag.
 */
package com.evmenia.myschool.comparison.ui.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.comparison.config.ParamInfo;
import com.evmenia.myschool.comparison.entity.IndexListItem;

import java.util.List;

public class ComparisonMainListAdapter  extends BaseAdapter {
	
	private Context context;
	private List<IndexListItem> strList;

	public ComparisonMainListAdapter(Context context, List<IndexListItem> strList) {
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_comparisonmainlist,
					null);
			viewHolder = new ViewHolder();
			viewHolder.text_item_title = (TextView) convertView.findViewById(R.id.text_item_title);
			viewHolder.text_item_time = (TextView) convertView.findViewById(R.id.text_item_time);
			viewHolder.text_item_buildingno = (TextView) convertView.findViewById(R.id.text_item_buildingno);
			viewHolder.text_item_level = (TextView) convertView.findViewById(R.id.text_item_level);
			viewHolder.text_item_checkshould = (TextView) convertView.findViewById(R.id.text_item_checkshould);
			viewHolder.text_item_checkreality = (TextView) convertView.findViewById(R.id.text_item_checkreality);
			viewHolder.text_item_good = (TextView) convertView.findViewById(R.id.text_item_good);
			viewHolder.text_item_violations = (TextView) convertView.findViewById(R.id.text_item_violations);
			viewHolder.imageview_item_state = (ImageView) convertView.findViewById(R.id.imageview_item_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text_item_title.setText(strList.get(position).ratingTitle);
		// A fixed label is put in front of endTime, and the two are shown as one string.
		viewHolder.text_item_time.setText("截止日期"+ strList.get(position).endTime);
		// Only the first RoomInfo's rooms string is shown. A null or empty roomList shows a fixed
		// placeholder text instead.
		if(strList.get(position).roomList!=null&&strList.get(position).roomList.size()>0)
		{
			viewHolder.text_item_buildingno.setText(strList.get(position).roomList.get(0).rooms);
		}else
		{
			viewHolder.text_item_buildingno.setText("暂无数据");
		}
		// The level text comes from ParamInfo.getLevel applied to ratingType.
		viewHolder.text_item_level.setText(ParamInfo.getLevel(
				strList.get(position).ratingType));
		// The should-check, actual-check, good and bad counts are shown as the fields hold them.
		viewHolder.text_item_checkshould.setText(strList.get(position).shouldCheckedNum);
		viewHolder.text_item_checkreality.setText(strList.get(position).actualChekcdNum);
		viewHolder.text_item_good.setText(strList.get(position).goodNum);
		viewHolder.text_item_violations.setText(strList.get(position).badNum);
		// The status image is set as the drawable resource that ParamInfo.getSponsorStatus returns
		// for ratingStatus.
		viewHolder.imageview_item_state.setBackgroundResource(ParamInfo.getSponsorStatus(strList.get(position).ratingStatus));
		return convertView;
	}

}
