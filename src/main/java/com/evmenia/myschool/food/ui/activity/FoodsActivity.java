/*
 * Builds the canteen screen as a TabActivity with three tabs: today's recommendations, popular
 * cuisines and popular restaurants. Each tab runs its own activity through an intent. getView
 * builds the label view for each tab, and BackLinstener closes the screen.
 */
package com.evmenia.myschool.food.ui.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.evmenia.myschool.R;

/**
 * 食堂餐饮
 */
public class FoodsActivity extends TabActivity {

	private TextView title = null;
	private LinearLayout back = null;
	private TabHost tabHost = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.food_activity_food);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		title = (TextView) findViewById(R.id.tv_common_title);
		back = (LinearLayout) findViewById(R.id.common_back_btn);
		title.setText("食堂餐饮");
		back.setOnClickListener(new BackLinstener());
		// setup() is called before addTab because this TabHost is found with findViewById, and
		// setup() links it to its tab widget and content frame.
		tabHost.setup();

		// 今日推荐
		TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1").setIndicator(getView("今日推荐"))
				.setContent(new Intent(this, FoodTodayActivity.class));
		tabHost.addTab(tab1);

		// 热门菜系
		TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2").setIndicator(getView("热门菜系"))
				.setContent(new Intent(this, FoodHotActivity.class));
		tabHost.addTab(tab2);

		// 热门餐馆
		TabHost.TabSpec tab3 = tabHost.newTabSpec("tab3").setIndicator(getView("热门餐馆"))
				.setContent(new Intent(this, FoodRoomActivity.class));
		tabHost.addTab(tab3);
	}

	// 给Tab按钮设置文字
	private View getView(String text) {
		// A new view is inflated on each call because each tab needs its own label view.
		View view = View.inflate(this, R.layout.food_sunservice_tab_layout, null);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		title.setText(text);
		return view;
	}

	class BackLinstener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The isFinishing check stops a second tap from calling finish again while the screen
			// is already closing.
			if (!FoodsActivity.this.isFinishing()) {
				FoodsActivity.this.finish();
			}

		}
	}

}
