/*
 * Adapts the shared DateWheelView to the small WheelAdapter and OnWheelChangedListener interfaces
 * used by WheelMain. Texts come from the WheelAdapter through a text adapter built on the
 * item_birth_year layout. Change events are passed on with this WheelView given as the wheel.
 */
package com.evmenia.common.view.CommonSelectDialog;

import android.content.Context;
import android.util.AttributeSet;

import com.evmenia.common.R;
import com.evmenia.common.view.adapter.AbstractWheelTextAdapter1;
import com.evmenia.common.view.wheel.DateWheelView;
import com.evmenia.common.view.wheel.OnDateWheelChangedListener;

/**
 * 滚轮: the common DateWheelView fed from a WheelAdapter of texts.
 */
public class WheelView extends DateWheelView {
	private static final int TEXT_SIZE = 16;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds a new text adapter on each call. The anonymous adapter asks the given adapter for its
	 * count and texts when needed, rather than copying them.
	 */
	public void setAdapter(final WheelAdapter adapter) {
		AbstractWheelTextAdapter1 textAdapter = new AbstractWheelTextAdapter1(getContext(),
				R.layout.item_birth_year, R.id.tempValue, 0, TEXT_SIZE, TEXT_SIZE) {
			@Override
			public int getItemsCount() {
				return adapter.getItemsCount();
			}

			@Override
			protected CharSequence getItemText(int index) {
				return adapter.getItem(index);
			}
		};
		setViewAdapter(textAdapter);
	}

	public void addChangingListener(final OnWheelChangedListener listener) {
		addChangingListener(new OnDateWheelChangedListener() {
			@Override
			public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
				listener.onChanged(WheelView.this, oldValue, newValue);
			}
		});
	}
}
