/*
 * Shows the leave-school home screen: a title bar with a back button over a ViewPager of two tabs
 * driven by PagerSlidingTabStrip. onCreate runs its steps in a fixed order: it drops the window
 * title before inflating the layout, saves the display metrics, sets the adapter and then hands
 * the pager to the strip, binds the header, and finally styles the tabs using the saved metrics.
 * The inner adapter creates each tab's fragment lazily and keeps it in an activity field.
 */
package com.evmenia.myschool.cslgleaveschool.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgleaveschool.ui.fragment.MessageFragment;
import com.evmenia.myschool.cslgleaveschool.ui.fragment.StatusFragment;
import com.evmenia.myschool.cslgleaveschool.ui.view.PagerSlidingTabStrip;

import java.lang.reflect.Field;

public class LeaveSchoolMainActivity extends FragmentActivity {
	private StatusFragment contactsFragment;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private MessageFragment chatFragment;
	private LinearLayout backBnt;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window feature requests
		// once the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cslgleaveschool_activity_main_leave_school);
		// 设置actionbar始终显示
		setOverflowShowingAlways();
		// dm has to be set before setTabsValue, which passes it to every dp and sp conversion.
		dm = getResources().getDisplayMetrics();
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// The adapter is attached first so the strip receives a pager that already has its pages
		// and titles.
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		tabs.setViewPager(pager);
		initView();
		// For example, at a density of 2.0 the underline becomes 2 px and the indicator 8 px; the
		// int cast drops any fractional pixel.
		setTabsValue();

	}

	private void initView() {
		backBnt = (LinearLayout) findViewById(R.id.common_back_btn);
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("离校");
		backBnt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The back button only closes this screen, which returns to whatever screen opened
				// it.
				LeaveSchoolMainActivity.this.finish();
			}
		});
	}

	/**
	 * 对PagerSlidingTabStrip的各项属性进行赋值。
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线颜色
		tabs.setDividerColor(Color.parseColor("#1BC4EC"));
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#1BC4EC"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#1BC4EC"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}

	/**
	 * 通过反射将sHasPermanentMenuKey设为false，使actionbar上的overflow图标始终显示
	 */
	private void setOverflowShowingAlways() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// The field is static, so setBoolean ignores the config argument and the change
			// applies process-wide.
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			// Required because the field is not public; without it setBoolean throws
			// IllegalAccessException.
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The array length fixes the page count at 2, and positions 0 and 1 must match the cases
		 * in getItem.
		 */
		private final String[] titles = { "个人信息", "办理详情" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Position must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when it has no fragment for that position,
			// and the null checks keep a single instance per tab in the activity's fields.
			switch (position) {
			// Tab 0, titled 个人信息, shows MessageFragment; tab 1 shows StatusFragment.
			case 0:
				if (chatFragment == null)
					chatFragment = new MessageFragment();
				return chatFragment;
			case 1:
				if (contactsFragment == null)
					contactsFragment = new StatusFragment();
				return contactsFragment;
			}
			return null;
		}

	}
}
