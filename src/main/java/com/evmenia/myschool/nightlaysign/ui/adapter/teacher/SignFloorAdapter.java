/*
 * Feeds a list of DormFloorInfo entries to an AdapterView, one row per floor, showing the floor's
 * name and styling the row by its isCheck flag. The list is kept by reference, so edits the caller
 * makes to it show up once the view is refreshed. getView inflates a row only when no recycled
 * view is offered, and caches the row's child views in a ViewHolder stored as the view's tag.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.teacher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.entity.DormFloorInfo;

import java.util.List;

/**
 * 宿舍楼适配器
 */
public class SignFloorAdapter extends BaseAdapter {

	/**
	 * Same list object the caller passed in, not a copy; it must not be null, or getCount throws.
	 */
	private List<DormFloorInfo> mList;

	private Context mContext;

	public SignFloorAdapter(Context context, List<DormFloorInfo> list) {

		this.mContext = context;
		this.mList = list;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mList.size();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so ids are not stable across changes to the list.
		return position;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means no row can be reused, so a fresh row is inflated and its child
		// lookups are cached once in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_nightlay_signfloor, null);
			holder.relayout_floor_item = (RelativeLayout) convertView
					.findViewById(R.id.relayout_floor_item);
			holder.imageview_floor_img = (ImageView) convertView
					.findViewById(R.id.imageview_floor_img);
			holder.imageview_floor_text = (TextView) convertView
					.findViewById(R.id.imageview_floor_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every property is set again on each bind, because a recycled row still carries the
		// previous floor's text and styling.
		holder.imageview_floor_text.setText(mList.get(position).floorName);
		// A checked floor gets a white background, the yes icon and bule18 text; any other gets
		// gray06, the no icon and gray09.
		if (mList.get(position).isCheck) {
			holder.relayout_floor_item
					.setBackgroundResource(R.color.white);
			holder.imageview_floor_img
					.setBackgroundResource(R.drawable.night_floor_yes);
			holder.imageview_floor_text.setTextColor(mContext.getResources()
					.getColorStateList(R.color.bule18));
		} else {
			holder.relayout_floor_item.setBackgroundResource(R.color.gray06);
			holder.imageview_floor_img
					.setBackgroundResource(R.drawable.night_floor_no);
			holder.imageview_floor_text.setTextColor(mContext.getResources()
					.getColorStateList(R.color.gray09));
		}
		return convertView;
	}

	class ViewHolder {
		RelativeLayout relayout_floor_item;
		ImageView imageview_floor_img;
		TextView imageview_floor_text;
	}
}
