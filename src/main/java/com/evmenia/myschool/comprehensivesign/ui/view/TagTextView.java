/*
 * A text view that switches a checked look on each touch-down: checked shows the down-state
 * background with blue text, and unchecked shows the normal background with info-colored text.
 * isCheck holds the state; getCheckState reads it, and setCheckState sets it and repaints without
 * a touch. setEnable(false) stops touches from switching the state, while events still reach
 * TextView.
 */
package com.evmenia.myschool.comprehensivesign.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evmenia.myschool.R;

public class TagTextView extends TextView {

	private Context context;
	private SharedPreferences shared;
	private boolean isCheck = false;
	/**
	 * When false, touches no longer switch isCheck, but setCheckState still changes it.
	 */
	private boolean isEnable = true; // 是否可点
	private SharedPreferences.Editor editor;

	public TagTextView(Context context) {
		super(context);
		this.context = context;
		// Every view starts with a plain white background; the first switch or setCheckState call
		// replaces it with one of the two drawables.
		setBackgroundColor(context.getResources().getColor(R.color.white));
	}

	public TagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setBackgroundColor(context.getResources().getColor(R.color.white));
	}

	public TagTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		shared = context.getSharedPreferences("courseAppendConfig",
				Context.MODE_PRIVATE);
		editor = shared.edit();
		setBackgroundColor(context.getResources().getColor(R.color.white));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 按下时切换选中状态
		if (isEnable) {
			
			// Switching only on ACTION_DOWN means one tap flips the state once; the move and up
			// events of the same tap leave it alone.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				if (!isCheck) {
					isCheck = true;
					setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.comsign_text_down_state_bg));
					setTextColor(context.getResources().getColor(
							R.color.comsign_text_blue_color));

				} else {
					isCheck = false;
					setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.comsign_nomal_state_bg));
					setTextColor(context.getResources().getColor(
							R.color.comsign_info_text_color));
				}
			}
		}

		// The event is always passed on, so normal TextView touch handling runs whether or not
		// switching is enabled.
		return super.onTouchEvent(event);
	}

	public boolean getCheckState() {

		return isCheck;
	}

	public void setCheckState(boolean flag) {
		// Repaints right away, so the look matches the state even if the view was never touched.
		this.isCheck = flag;
		// 改变按钮状态
		if (isCheck) {
			setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.comsign_text_down_state_bg));
			setTextColor(context.getResources().getColor(
					R.color.comsign_text_blue_color));

		} else {
			setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.comsign_nomal_state_bg));
			setTextColor(context.getResources().getColor(
					R.color.comsign_info_text_color));
		}
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
}
