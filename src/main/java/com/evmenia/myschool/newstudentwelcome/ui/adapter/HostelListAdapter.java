/*
 * Binds a list of Hostel records to rows inflated from the hostel list-item layout and fills each
 * row's text fields from the record. Each row's child views are cached in a ViewHolder stored as
 * the view's tag. Each Hostel also carries UI state: isOpen decides whether otherLayout is shown,
 * and a viewPager, if set, is moved into the row's FrameLayout. Tapping clickLayout flips isOpen
 * and redraws the list. Tapping commit opens a confirmation dialog whose confirm button hands the
 * Hostel to the HostelCommitIf given to the constructor.
 */
package com.evmenia.myschool.newstudentwelcome.ui.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.Hostel;

import java.util.ArrayList;

/**
 * 宿舍适配类
 *
 */
public class HostelListAdapter extends BaseAdapter {
	/**
	 * The field holds the caller's own list object, so getCount and getView always read its
	 * current contents, and isOpen changes made here are visible to the caller.
	 */
	private ArrayList<Hostel> hostels;
	private Activity context;
	/**
	 * Receives the chosen hostel. It is called only from the dialog's confirm button, never
	 * directly from a row tap.
	 */
	private HostelCommitIf hostelCommitIf;

	public HostelListAdapter(Activity context, ArrayList<Hostel> hostels,
			HostelCommitIf hostelCommitIf) {
		this.context = context;
		this.hostels = hostels;
		this.hostelCommitIf = hostelCommitIf;
	}

	public int getCount() {
		return hostels.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// views are cached. Otherwise the cached holder is reused, and every field below must be
		// rebound because the row still shows an earlier record.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.listitem_welcome_student_hostel, null);
			viewHolder.yuanquTv = (TextView) convertView
					.findViewById(R.id.yuanquTv);
			viewHolder.loudongTv = (TextView) convertView
					.findViewById(R.id.loudongTv);
			viewHolder.loucengTv = (TextView) convertView
					.findViewById(R.id.loucengTv);
			viewHolder.feiyongTv = (TextView) convertView
					.findViewById(R.id.feiyongTv);
			viewHolder.chuangweishuTv = (TextView) convertView
					.findViewById(R.id.chuangweishuTv);
			viewHolder.chuangweiTv = (TextView) convertView
					.findViewById(R.id.chuangweiTv);
			viewHolder.otherLayout = (LinearLayout) convertView
					.findViewById(R.id.otherLayout);
			viewHolder.clickLayout = (LinearLayout) convertView
					.findViewById(R.id.clickLayout);

			viewHolder.layout = (FrameLayout) convertView
					.findViewById(R.id.layout);
			viewHolder.commit = (TextView) convertView
					.findViewById(R.id.commit);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Hostel hostel = hostels.get(position);

		viewHolder.yuanquTv
				.setText(StringTool.getNotNullStr(hostel.campusName));
		viewHolder.loudongTv
				.setText(StringTool.getNotNullStr(hostel.buildName));
		viewHolder.loucengTv
				.setText(StringTool.getNotNullStr(hostel.floorCode));
		viewHolder.feiyongTv
				.setText(StringTool.getNotNullStr(hostel.chargeNorm));
		viewHolder.chuangweishuTv.setText(StringTool
				.getNotNullStr(hostel.bedNum));
		viewHolder.chuangweiTv.setText(StringTool
				.getNotNullStr(hostel.bedCode));

		// Visibility is set in both branches because a recycled row may still carry the other
		// state from its previous position.
		if (hostel.isOpen) {
			viewHolder.otherLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.otherLayout.setVisibility(View.GONE);
		}
		// Clearing first stops a recycled row from keeping another hostel's pager when this hostel
		// has none.
		viewHolder.layout.removeAllViews();
		if (hostel.viewPager != null) {
			viewHolder.layout.setVisibility(View.VISIBLE);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// A View can have only one parent, and addView throws if the child is already
			// attached. So the pager is first removed from whatever holder has it, possibly
			// another row, which the code treats as a FrameLayout and empties.
			if (hostel.viewPager.getParent() != null) {
				((FrameLayout) hostel.viewPager.getParent()).removeAllViews();
			}
			viewHolder.layout.addView(hostel.viewPager, params);
		} else {
			viewHolder.layout.setVisibility(View.GONE);
		}

		// One listener serves both clickable views and tells them apart by id. A new instance is
		// built on each bind, so it captures this row's position and hostel.
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flipping isOpen on the shared record and then calling notifyDataSetChanged makes
				// getView show or hide otherLayout from the new flag. A closed row tapped once
				// opens, and a second tap closes it.
				if (v.getId() == R.id.clickLayout) {
					if (hostels.get(position).isOpen) {
						hostels.get(position).isOpen = false;
					} else {
						hostels.get(position).isOpen = true;
					}
					notifyDataSetChanged();
				}
				// 提交
				else if (v.getId() == R.id.commit) {
					// Each commit tap builds a fresh dialog. The first listener passes the
					// captured hostel to hostelCommitIf and dismisses; the second only dismisses.
					final CustomDialog customDialog = new CustomDialog(context);
					customDialog.initMessageDialog("确认选择宿舍？",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									hostelCommitIf.commit(hostel);
									customDialog.dismiss();
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									customDialog.dismiss();
								}
							});
					UiTool.setDialog(context, customDialog, Gravity.CENTER,
							LayoutParams.MATCH_PARENT, 0.8, LayoutParams.MATCH_PARENT);
				}
			}
		};

		viewHolder.commit.setOnClickListener(onClickListener);
		viewHolder.clickLayout.setOnClickListener(onClickListener);

		return convertView;
	}

	/**
	 * Holds the looked-up child views of one inflated row, so rebinding skips findViewById.
	 */
	public class ViewHolder {
		public TextView yuanquTv;
		public TextView loudongTv;
		public TextView loucengTv;
		public TextView feiyongTv;
		public TextView chuangweishuTv;
		public TextView chuangweiTv;
		private LinearLayout otherLayout;
		private LinearLayout clickLayout;
		private FrameLayout layout;
		private TextView commit;

	}

	/**
	 * Callback the host implements to act on a hostel the user has confirmed in the dialog.
	 */
	public interface HostelCommitIf {
		public void commit(Hostel hostel);
	}

}
