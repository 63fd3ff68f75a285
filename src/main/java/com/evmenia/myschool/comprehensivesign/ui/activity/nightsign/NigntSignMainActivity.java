/*
 * The screen for night dormitory sign-in; it sets its layout, then sets the title text in the
 * shared title bar.
 */
package com.evmenia.myschool.comprehensivesign.ui.activity.nightsign;

import android.os.Bundle;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

public class NigntSignMainActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nightsign_activity_main);
		initView();
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout; called
	 * earlier, tv would be null.
	 */
	private void initView() {
		TextView tv = (TextView) findViewById(R.id.tv_common_title);
		tv.setText("晚寝签到");
	}
}
