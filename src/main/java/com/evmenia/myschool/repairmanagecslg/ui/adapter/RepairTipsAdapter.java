/*
 * Binds each TipsModel of the caller's list to a reminder row. The row is inflated only when no
 * recycled view is given, and all five views are rebound on every call.
 */
package com.evmenia.myschool.repairmanagecslg.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.TipsModel;

import java.util.List;

/**
 * Timeout reminders of the caller's list: content, order number, time and department, with a mark
 * while the reminder is unread (isRead "0").
 */
public class RepairTipsAdapter extends BaseAdapter {
	private Context mContext;
	private List<TipsModel> mTips;

	public RepairTipsAdapter(Context context, List<TipsModel> tips) {
		mContext = context;
		mTips = tips;
	}

	@Override
	public int getCount() {
		return mTips.size();
	}

	@Override
	public Object getItem(int position) {
		return mTips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_repairmanage_tips, null);
		}
		TipsModel tip = mTips.get(position);
		((TextView) convertView.findViewById(R.id.tip_content)).setText(tip.repairsContent);
		((TextView) convertView.findViewById(R.id.repair_no)).setText(tip.repairsNo);
		((TextView) convertView.findViewById(R.id.repair_time)).setText(tip.repairsTime);
		((TextView) convertView.findViewById(R.id.tip_department)).setText(tip.repairsDepartment);
		// Only the exact string "0" shows the unread mark; "1", null or any other value hides it.
		// Setting GONE on every bind stops a recycled row from keeping the previous row's mark.
		convertView.findViewById(R.id.tip_unread).setVisibility("0".equals(tip.isRead) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
