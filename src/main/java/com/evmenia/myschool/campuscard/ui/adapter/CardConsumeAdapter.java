/*
 * Feeds a ListView with one row per CardConsumeInfo record, showing its logicDate, trancode and
 * tranamt in the three TextViews of listitem_campuscard_consume. A row is inflated only when no
 * view is offered for reuse. The ViewHolder stored as that row's tag keeps the looked-up
 * TextViews, so a recycled row only has its text rebound. The list passed in is held by reference
 * and is not copied.
 */
package com.evmenia.myschool.campuscard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.campuscard.entity.CardConsumeInfo;

import java.util.ArrayList;
import java.util.List;

public class CardConsumeAdapter extends BaseAdapter {

	/**
	 * Never null after construction, because a null argument is replaced by an empty list, so
	 * getCount then returns 0.
	 */
	private List<CardConsumeInfo> mList;
	private Context context;

	public CardConsumeAdapter(Context mContext, List<CardConsumeInfo> data) {
		context = mContext;
		if (data == null) {
			mList = new ArrayList<CardConsumeInfo>();
		} else {
			this.mList = data;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Only a freshly inflated row looks up its three TextViews; a recycled convertView already
		// carries its holder in the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_campuscard_consume, null);
			vh = new ViewHolder();
			vh.tvCardDetail = (TextView) convertView
					.findViewById(R.id.tv_item_card_detail);
			vh.tvSpentClass = (TextView) convertView
					.findViewById(R.id.tv_item_card_class);
			vh.tvAccontBalance = (TextView) convertView
					.findViewById(R.id.tv_item_card_balance);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// position must be below getCount(); all three values come from the same record at that
		// index.
		vh.tvCardDetail.setText(mList.get(position).logicDate);
		vh.tvSpentClass.setText(mList.get(position).trancode);
		vh.tvAccontBalance.setText(mList.get(position).tranamt);

		return convertView;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id follows the index rather than the record
		// when the list changes.
		return position;
	}

	class ViewHolder {
		TextView tvCardDetail, tvSpentClass, tvAccontBalance;
	}
}
