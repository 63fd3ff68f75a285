/*
 * Supplies the strings of list, in order, as wheel items, using item_birth_year and its tempValue
 * text view.
 */
package com.evmenia.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.R;

import java.util.List;

/**
 * 滚轮的文字列表: one item_birth_year per text of list. markCurrent enlarges the item showing the
 * chosen text and shrinks the others.
 */
public class ListWheelTextAdapter extends AbstractWheelTextAdapter1 {
	private List<String> list;
	/**
	 * Kept here as well because the base class's sizes are private and markCurrent needs them.
	 */
	private int maxsize, minsize;

	public ListWheelTextAdapter(Context context, List<String> list, int currentItem, int maxsize, int minsize) {
		super(context, R.layout.item_birth_year, R.id.tempValue, currentItem, maxsize, minsize);
		this.list = list;
		this.maxsize = maxsize;
		this.minsize = minsize;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.get(index);
	}

	public void markCurrent(String currentText) {
		for (View view : getTestViews()) {
			TextView textView = (TextView) view;
			// Matches by text, so every item view that shows an equal string is enlarged.
			textView.setTextSize(currentText.equals(textView.getText().toString()) ? maxsize : minsize);
		}
	}
}
