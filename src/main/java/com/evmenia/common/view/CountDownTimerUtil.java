package com.evmenia.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.evmenia.common.R;

/**
 * Counts down on a TextView, keeping it unclickable until onFinish makes it clickable again.
 */
public class CountDownTimerUtil extends CountDownTimer {

	private TextView mTextView;
	private Context context;

	/**
	 * @param millisInFuture
	 *            The number of millis in the future from the call to {@link #start()}
	 *            until the countdown is done and {@link #onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive
	 *            {@link #onTick(long)} callbacks.
	 */
	public CountDownTimerUtil(Context context, TextView btn, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		// context is used for colors whenever btn is non-null, so it must not be null then.
		mTextView = btn;
		this.context=context;
	}

	@Override
	public void onFinish() {
		if (mTextView != null) {
			mTextView.setText("重新获取验证码");
			mTextView.setClickable(true);
			mTextView.setTextColor(context.getResources().getColor(R.color.maincolor));
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (mTextView != null) {
			mTextView.setClickable(false);
			// Integer division floors the seconds: 59,999 ms left shows 59, and 999 ms shows 0.
			mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
			mTextView.setTextColor(context.getResources().getColor(R.color.threetextcolor));
			//设置不可点击
		}
	}

}
