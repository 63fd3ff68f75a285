/*
 * Inflates title_popup once and adds one title_popup_item text view to its item container for each
 * addAction call, with the action's title and, if present, its drawable on the left. The popup is
 * focusable and dismisses on outside touches; show measures the content and places it under the
 * anchor.
 */
package com.evmenia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.R;

import java.util.ArrayList;

/**
 * 标题栏右上角的弹出菜单。菜单项按 addAction 的顺序排列，点击后关闭菜单并回调
 * OnItemOnClickListener，position 即该项在添加顺序中的下标。
 */
public class TitlePopup extends PopupWindow {
	private Context mContext;
	/** 菜单项容器 */
	private LinearLayout mItemLayout;
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener mItemOnClickListener;

	public TitlePopup(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public TitlePopup(Context context, int width, int height) {
		// The final true makes the popup focusable, so it receives key events such as back.
		super(LayoutInflater.from(context).inflate(R.layout.title_popup, null), width, height, true);
		mContext = context;
		mItemLayout = (LinearLayout) getContentView().findViewById(R.id.title_popup_items);
		// 有背景时点击外部或返回键才能关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	/**
	 * 添加菜单项
	 */
	public void addAction(ActionItem action) {
		// The index is captured before adding, so a click reports this item's place in the adding
		// order, starting at 0.
		final int position = mActionItems.size();
		mActionItems.add(action);
		TextView itemView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_popup_item, mItemLayout, false);
		itemView.setText(action.mTitle);
		if (action.mDrawable != null) {
			itemView.setCompoundDrawablesWithIntrinsicBounds(action.mDrawable, null, null, null);
		}
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(mActionItems.get(position), position);
				}
			}
		});
		mItemLayout.addView(itemView);
	}

	/**
	 * 在anchor下方弹出，右边与anchor对齐
	 */
	public void show(View anchor) {
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// A popup built with WRAP_CONTENT has a negative width, so the measured content width is
		// used instead; a 48 px anchor and a 200 px popup give an x offset of -152, which aligns
		// the right edges.
		int width = getWidth() > 0 ? getWidth() : getContentView().getMeasuredWidth();
		showAsDropDown(anchor, anchor.getWidth() - width, 0);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		mItemOnClickListener = onItemOnClickListener;
	}

	/**
	 * 菜单项点击回调
	 */
	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}
}
