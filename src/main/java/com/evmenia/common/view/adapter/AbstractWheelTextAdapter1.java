package com.evmenia.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮的文字适配器: each item is the layout itemResource with getItemText(index) in its text view
 * (itemTextResource, or the layout itself when that is a TextView). The item at currentIndex is
 * drawn at maxsize, the others at minsize; the text views made so far are kept for the caller to
 * resize when the choice changes (getTestViews).
 */
public abstract class AbstractWheelTextAdapter1 {

	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private int currentIndex;
	private int maxsize;
	private int minsize;
	private ArrayList<View> arrayList = new ArrayList<View>();

	protected AbstractWheelTextAdapter1(Context context, int itemResource, int itemTextResource,
			int currentIndex, int maxsize, int minsize) {
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.currentIndex = currentIndex;
		this.maxsize = maxsize;
		this.minsize = minsize;
	}

	/** 设置显示文字的控件id */
	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/** 项目数 */
	public abstract int getItemsCount();

	/** 第index项的文字 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * 第index项的视图; convertView, when given, is filled again instead of inflating a new one.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
			textView.setTextSize(index == currentIndex ? maxsize : minsize);
			if (!arrayList.contains(textView)) {
				arrayList.add(textView);
			}
		}
		return convertView;
	}

	/** 已生成的文字控件 */
	public ArrayList<View> getTestViews() {
		return arrayList;
	}

	private TextView getTextView(View view) {
		if (itemTextResourceId == 0 && view instanceof TextView) {
			return (TextView) view;
		}
		if (itemTextResourceId != 0) {
			return (TextView) view.findViewById(itemTextResourceId);
		}
		return null;
	}
}
