/*
 * Lets this package's listener types receive events from the shared DateWheelView. Each listener
 * passed in is wrapped in an object of the base listener interface that forwards every callback.
 */
package com.evmenia.myschool.payment.view.datewheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.evmenia.common.view.wheel.DateWheelView;
import com.evmenia.common.view.wheel.OnDateWheelChangedListener;
import com.evmenia.common.view.wheel.OnDateWheelScrollListener;

/**
 * 滚轮: the common DateWheelView, reporting to this package's listeners.
 */
public class WheelView extends DateWheelView {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChangingListener(final OnWheelChangedListener listener) {
		addChangingListener(new OnDateWheelChangedListener() {
			@Override
			public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
				// The wheel argument of the base callback is replaced by this WheelView, and the
				// old and new values pass through unchanged.
				listener.onChanged(WheelView.this, oldValue, newValue);
			}
		});
	}

	public void addScrollingListener(final OnWheelScrollListener listener) {
		addScrollingListener(new OnDateWheelScrollListener() {
			@Override
			public void onScrollingStarted(DateWheelView wheel) {
				listener.onScrollingStarted(WheelView.this);
			}

			@Override
			public void onScrollingFinished(DateWheelView wheel) {
				listener.onScrollingFinished(WheelView.this);
			}
		});
	}
}
