/*
 * Shows two tabs, yidu and weidu, each made of a button and a fragment, and swaps which fragment
 * is visible in the tab_content container when a button is tapped. The button labels come from the
 * "yidu" and "weidu" intent extras. onCreate must assign fragmentManager before the first
 * setTabSelection(0), because every selection opens a transaction on it. Each selection resets
 * both buttons, hides both fragments, then highlights one button and adds or shows its fragment in
 * one committed transaction. Both fragment instances are created once with the activity and reused
 * on every switch.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.fragment.notice.WeiduFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.notice.YiduFragment;

/**
 * 详情
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {
	private FragmentManager fragmentManager;
	private Button yidu, weidu;
	/**
	 * Created together with the activity and reused on every tab switch; isAdded() decides whether
	 * this instance still has to be placed into the container.
	 */
	private YiduFragment yiduFragment = new YiduFragment();
	private WeiduFragment weiduFragment = new WeiduFragment();


	private String Tyidu,Tweidu;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_teacher_details);
		init();
		// Must be set before setTabSelection below, which calls beginTransaction on it; init()
		// does not use the manager, so it can run first.
		fragmentManager = getSupportFragmentManager();
		// The yidu tab is selected when the screen opens.
		setTabSelection(0);
	}

	public void init() {
		((TextView)findViewById(R.id.tv_common_title)).setText("详情");
		// EventDetailsActivity fills both extras with the tapped item's text_yes and text_no, so
		// the buttons show the same labels as that screen.
		Tyidu=this.getIntent().getStringExtra("yidu");
		Tweidu=this.getIntent().getStringExtra("weidu");
		
		yidu = (Button) findViewById(R.id.bt_yidu);
		weidu = (Button) findViewById(R.id.bt_weidu);
		
		
		yidu.setOnClickListener(this);
		weidu.setOnClickListener(this);
		yidu.setText(Tyidu);
		weidu.setText(Tweidu);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_yidu:
			setTabSelection(0);
			break;
		case R.id.bt_weidu:
			setTabSelection(1);
			break;
		}
	}

	/**
	 * Index 0 selects yidu and 1 selects weidu. Any other index leaves both buttons reset and both
	 * fragments hidden, but the transaction is still committed.
	 */
	private void setTabSelection(int index) {
		// 重置按钮
		resetTabBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Both fragments are hidden first, so after commit only the fragment shown below is
		// visible.
		hideFragments(transaction);
		switch (index) {
		case 0:
			// 选中已读tab，改变按钮的文字颜色和背景
			yidu.setTextColor(Color.rgb(255, 255, 255));
			yidu.setBackgroundResource(R.color.blue);
			if (!yiduFragment.isAdded()) {
				// replace() removes whatever fragment currently sits in tab_content, so a switch
				// takes out the other tab's fragment and the isAdded() check fails again on the
				// next switch back.
				transaction.replace(R.id.tab_content, yiduFragment);
			}
			transaction.show(yiduFragment);
			break;
		case 1:
			weidu.setTextColor(Color.rgb(255, 255, 255));
			weidu.setBackgroundResource(R.color.blue);
			if (!weiduFragment.isAdded()) {
				transaction.replace(R.id.tab_content, weiduFragment);
			}
			transaction.show(weiduFragment);
			break;
		}
		// commit() schedules the transaction, so the new fragment appears after the current
		// main-thread work finishes, not on this line.
		transaction.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (yiduFragment != null) {
			transaction.hide(yiduFragment);
		}
		if (weiduFragment != null) {
			transaction.hide(weiduFragment);
		}
	}

	
	/**
	 * Runs before every selection, so the previously chosen button goes back to blue text on
	 * white. Only the button chosen afterwards gets white text on blue.
	 */
	private void resetTabBtn() {
		yidu.setTextColor(Color.rgb(22, 154, 255));
		yidu.setBackgroundResource(R.color.white);
		weidu.setTextColor(Color.rgb(22, 154, 255));
		weidu.setBackgroundResource(R.color.white);
	}
}
