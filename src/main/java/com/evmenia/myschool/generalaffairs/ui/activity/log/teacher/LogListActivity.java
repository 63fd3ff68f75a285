/*
 * Lists meetings and logs in two tabs and offers menus for adding a record and choosing a term.
 * setTabSelection switches between two fragments held as fields, resetting both tab buttons before
 * highlighting one. fragmentManager must be set before setTabSelection runs, which onCreate does
 * after init. The add menu opens AddMeetingActivity for item 0 and AddLogActivity for any other
 * item. The term menu is bound only after the first layout pass, because its width depends on the
 * measured width of its row.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.log.teacher;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.CommonPopControl.OnItemClickLis;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.fragment.log.teacher.LogFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.log.teacher.MeetingFragment;

public class LogListActivity extends BaseActivity implements OnClickListener, CommonPopControl.OnDismiss {
	private FragmentManager fragmentManager;
	private Button jiyao;
	private Button rizhi;
	/**
	 * Both fragments are created with the activity and reused on every tab switch; isAdded decides
	 * whether one still has to be attached.
	 */
	private MeetingFragment meetingFragment = new MeetingFragment();
	private LogFragment logFragment = new LogFragment();
	private LinearLayout img_add;
	private LinearLayout add;
	private PopupWindow pow = null;
	private String[] texts = {"新增会议", "新增日志"};
	private CommonPopControl control;
	private TextView typeTv;
	private String[] mCountries = {"2015-2016上学期", "2015-2016下学期"};
	private CommonPopControl typeControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_activity_teacher_list);
		init();
		// Assigned after init, which does not touch fragments, and before setTabSelection, which
		// needs it.
		fragmentManager = getSupportFragmentManager();
		// 页面一进来，显示会议要点
		setTabSelection(0);
	}

	/**
	 * 初始化控件和弹出菜单
	 */
	public void init() {
		typeTv = (TextView) findViewById(R.id.typeTv);
		jiyao = (Button) findViewById(R.id.bt_jiyao);
		rizhi = (Button) findViewById(R.id.bt_rizhi);
		jiyao.setOnClickListener(this);
		rizhi.setOnClickListener(this);
		img_add = (LinearLayout) findViewById(R.id.img_add);
		img_add.setOnClickListener(this);
		add = (LinearLayout) findViewById(R.id.add);
		add.setOnClickListener(this);
		pow = new PopupWindow(this);
		control = new CommonPopControl(this, this);
		control.bindCornerLayout(texts, new CommonPopControl.OnItemClickLis() {
			@Override
			public void onItemClick(int position) {
				// Position 0 is the meeting entry of texts; every other position opens the log
				// screen.
				if (position == 0) {
					Intent intent = new Intent(getApplicationContext(), AddMeetingActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(), AddLogActivity.class);
					startActivity(intent);
				}
				control.dismiss();
			}
		});
		typeControl = new CommonPopControl(this, this);
		// Shows the first term right away, so the label has text before the layout callback binds
		// the term menu.
		typeTv.setText(mCountries[0]);
		// 布局完成后再按控件宽度绑定学期下拉框
		add.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removed on the first call so the binding runs once; otherwise every
						// later layout pass would bind the menu again.
						add.getViewTreeObserver()
								.removeGlobalOnLayoutListener(
										this);
						// Before layout, getWidth returns 0. Half of the measured pixel width is
						// used as the pixel width: a 600 px row gives 300.
						int width = add.getWidth() / 2;
						typeControl.bindCornerLayout(mCountries, new OnItemClickLis() {

							@Override
							public void onItemClick(int position) {
								typeTv.setText(mCountries[position]);
								typeControl.dismiss();
							}
						}, width);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_jiyao:
			setTabSelection(0);
			break;
		case R.id.bt_rizhi:
			setTabSelection(1);
			break;
		case R.id.img_add:
			control.showAsDropDown(img_add);
			break;
		case R.id.add:
			typeControl.showAsDropDown(add);
			break;
		}
	}

	/*选项卡点击后的跳转设置*/
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		resetTabBtn();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) {
		case 0:
			jiyao.setTextColor(Color.rgb(255, 255, 255));
			jiyao.setBackgroundResource(R.color.blue);
			// replace removes whatever fragment is currently in tab_content, so switching tabs
			// detaches the other fragment and a later switch back passes through this branch
			// again.
			if (!meetingFragment.isAdded()) {
				// 如果Fragment还没有被添加，则添加到界面布局中
				transaction.replace(R.id.tab_content, meetingFragment);
			}
			// 无论如何都需要显示出来，至于如何显示交给transaction处理
			transaction.show(meetingFragment);
			break;
		case 1:
			rizhi.setTextColor(Color.rgb(255, 255, 255));
			rizhi.setBackgroundResource(R.color.blue);
			if (!logFragment.isAdded()) {
				transaction.replace(R.id.tab_content, logFragment);
			}
			transaction.show(logFragment);
			break;
		}
		// commit schedules the transaction; it is applied later on the main thread, not before
		// this method returns.
		transaction.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 清除掉所有的选中状态。
	 *
	 */
	private void resetTabBtn() {
		// Resets both buttons to blue text on white. setTabSelection then turns the chosen one
		// white on blue, so index 1 leaves jiyao blue on white and rizhi white on blue.
		jiyao.setTextColor(Color.rgb(22, 154, 255));
		jiyao.setBackgroundResource(R.color.white);
		rizhi.setTextColor(Color.rgb(22, 154, 255));
		rizhi.setBackgroundResource(R.color.white);
	}

	/*隐藏所有Fragment*/
	private void hideFragments(FragmentTransaction transaction) {
		// Both fields are set at declaration and never reassigned in this class, so these checks
		// always pass.
		if (meetingFragment != null) {
			transaction.hide(meetingFragment);
		}
		if (logFragment != null) {
			transaction.hide(logFragment);
		}
	}

	@Override
	public void onDismiss() {

	}
}
