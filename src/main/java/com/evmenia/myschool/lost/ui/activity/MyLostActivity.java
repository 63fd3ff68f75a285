/*
 * Holds three lists of lost-and-found posts as fragments, created with keys "0", "1" and "2", and
 * switches between them with a bottom bar of four tabs. The fourth tab opens AddLostActivity and
 * closes this screen. The starting tab comes from the intent extra "stype" (default 0) and is
 * applied in onResume through setTabSelection. setTabSelection ignores a repeat of the current
 * index, resets every tab to its normal look, highlights the chosen tab and puts its fragment into
 * id_content. Tab clicks also update stype, so resuming the screen reopens the last tab.
 */
package com.evmenia.myschool.lost.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.lost.ui.fragment.MyArticleFragment;

public class MyLostActivity extends FragmentActivity implements
		OnClickListener {
	/**
	 * Assigned in onCreate, which runs before onResume first calls setTabSelection.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Each tab's fragment is created once, when the activity is constructed, and reused on every
	 * switch.
	 */
	private MyArticleFragment myArticleFragment = MyArticleFragment
			.newInstance("0");
	private MyArticleFragment myArticleFragment1 = MyArticleFragment
			.newInstance("1");
	private MyArticleFragment myArticleFragment2 = MyArticleFragment
			.newInstance("2");
	/**
	 * receive lose mine release
	 */
	private LinearLayout mTabBtReceive, mTabBtnLose, mTabBtnMine,
			mTabBtnRelease;

	/**
	 * buttom button key
	 */
	private int stype = 0;
	/**
	 * Current fragment view in main content view
	 */
	private int currIndex = -1;

	public static MyLostActivity getInstance() {
		return new MyLostActivity();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lost_main);
		((TextView) findViewById(R.id.tv_common_title)).setText("失物招领");

		stype = getIntent().getIntExtra("stype", 0);

		ImageButton btn_back = (ImageButton) findViewById(R.id.ib_bnt);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		setupView();
		fragmentManager = getSupportFragmentManager();
	}

	/**
	 * 切换到指定的底部标签
	 * 
	 * @param index
	 */
	private void setTabSelection(int index) {
		// fragments are the same as the ones selected before
		if (currIndex == index) {
			// Tapping the active tab again, or resuming with an unchanged stype, does nothing.
			return;
		}
		currIndex = index;
		// All tabs are reset before one is highlighted, so only one tab looks selected at a time.
		resetTabBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (index) {
		case 0:
			((ImageButton) mTabBtReceive
					.findViewById(R.id.btn_tab_bottom_receive))
					.setImageResource(R.drawable.lose_tab_receive_press);
			((TextView) mTabBtReceive.findViewById(R.id.tv_bottom_receive))
					.setTextColor(Color.rgb(0x00, 0xbe, 0xea));
			if (!myArticleFragment.isAdded()) {
				// replace removes whichever fragment is in id_content, so switching 0→1→0 adds the
				// first fragment back through replace.
				transaction.replace(R.id.id_content, myArticleFragment);
			}
			transaction.show(myArticleFragment);
			break;
		case 1:
			((ImageButton) mTabBtnLose.findViewById(R.id.btn_tab_bottom_lose))
					.setImageResource(R.drawable.lose_tab_lose_press);
			((TextView) mTabBtnLose.findViewById(R.id.tv_bottom_lose))
					.setTextColor(Color.rgb(0x00, 0xbe, 0xea));
			if (!myArticleFragment1.isAdded()) {
				transaction.replace(R.id.id_content, myArticleFragment1);
			}
			transaction.show(myArticleFragment1);
			break;
		case 2:
			((ImageButton) mTabBtnMine.findViewById(R.id.btn_tab_bottom_mine))
					.setImageResource(R.drawable.lose_tab_mine_press);
			((TextView) mTabBtnMine.findViewById(R.id.tv_bottom_mine))
					.setTextColor(Color.rgb(0x00, 0xbe, 0xea));
			if (!myArticleFragment2.isAdded()) {
				transaction.replace(R.id.id_content, myArticleFragment2);
			}
			transaction.show(myArticleFragment2);
			break;
		case 3:
			((ImageButton) mTabBtnRelease
					.findViewById(R.id.btn_tab_bottom_release))
					.setImageResource(R.drawable.lose_tab_release_press);
			((TextView) mTabBtnRelease.findViewById(R.id.tv_bottom_release))
					.setTextColor(Color.rgb(0x00, 0xbe, 0xea));

			/**
			 * 跳转发布页面
			 */
			Intent intent = new Intent();
			// Opens the release screen with type 0 and finishes this activity; the transaction
			// committed below is then empty.
			intent.setClass(MyLostActivity.this, AddLostActivity.class);
			intent.putExtra("type", 0);// 传个标识
			startActivity(intent);
			finish();
			break;
		}

		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved; such a change can be lost if the state is later restored.
		transaction.commitAllowingStateLoss();
	}

	private void resetTabBtn() {
		((ImageButton) mTabBtnLose.findViewById(R.id.btn_tab_bottom_lose))
				.setImageResource(R.drawable.lose_tab_lose_normal);
		((TextView) mTabBtnLose.findViewById(R.id.tv_bottom_lose))
				.setTextColor(Color.rgb(0xa0, 0xa6, 0xac));
		((ImageButton) mTabBtReceive.findViewById(R.id.btn_tab_bottom_receive))
				.setImageResource(R.drawable.lose_tab_receive_normal);
		((TextView) mTabBtReceive.findViewById(R.id.tv_bottom_receive))
				.setTextColor(Color.rgb(0xa0, 0xa6, 0xac));
		((ImageButton) mTabBtnMine.findViewById(R.id.btn_tab_bottom_mine))
				.setImageResource(R.drawable.lose_tab_mine_normal);
		((TextView) mTabBtnMine.findViewById(R.id.tv_bottom_mine))
				.setTextColor(Color.rgb(0xa0, 0xa6, 0xac));
		((ImageButton) mTabBtnRelease
				.findViewById(R.id.btn_tab_bottom_release))
				.setImageResource(R.drawable.lose_tab_release_normal);
		((TextView) mTabBtnRelease.findViewById(R.id.tv_bottom_release))
				.setTextColor(Color.rgb(0xa0, 0xa6, 0xac));
	}

	private void setupView() {
		mTabBtReceive = (LinearLayout) findViewById(R.id.tab_bottom_receive);
		mTabBtnLose = (LinearLayout) findViewById(R.id.tab_bottom_lose);
		mTabBtnMine = (LinearLayout) findViewById(R.id.tab_bottom_mine);
		mTabBtnRelease = (LinearLayout) findViewById(R.id.tab_bottom_release);

		// 绑定监听
		mTabBtReceive.setOnClickListener(this);
		mTabBtnLose.setOnClickListener(this);
		mTabBtnMine.setOnClickListener(this);
		mTabBtnRelease.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tab_bottom_receive) {
			setTabSelection(0);
			// stype is stored after switching, so onResume reopens this same tab.
			stype = 0;
		} else if (v.getId() == R.id.tab_bottom_lose) {
			setTabSelection(1);
			stype = 1;
		} else if (v.getId() == R.id.tab_bottom_mine) {
			setTabSelection(2);
			stype = 2;
		} else if (v.getId() == R.id.tab_bottom_release) {
			setTabSelection(3);
			// The release tab stores 2, so if this screen resumed it would open the third list
			// rather than the release screen.
			stype = 2;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because of the currIndex guard, this does nothing when the saved tab is already showing.
		setTabSelection(stype);
	}

	public void leftbuttonclick(View vie) {
		this.finish();
	}

}
