/*
 * Teacher page with two tabs that switch between BatchFalseFragment and PinFalseFragment inside
 * R.id.tab_content. Both children are added once, hidden, and each tab change hides both and shows
 * one in a single transaction. Two buttons drive the switch, and the selected one is tinted blue
 * while the other is grey. The button labels show counts delivered over the EventBus tags
 * "setBtnPJSize" and "setBtnXJSize".
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.myschool.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 老师分类批假主页
 * 
 * 
 */
public class BackLogFragment extends Fragment implements View.OnClickListener {
	/**
	 * Fresh instances are created here, but initFragment swaps in any fragments the child manager
	 * already holds under their tags, so hide and show act on the attached ones.
	 */
	private BatchFalseFragment batchFalseFragment = new BatchFalseFragment();
	private PinFalseFragment pinFalseFragment = new PinFalseFragment();
	private FragmentManager fragmentManager;
	private TextView img;
	private TextView img1;
	private Button pijia;
	private Button xiaojia;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.leave_fragment_teacher_backlog, null);

		// The child manager ties the tab fragments to this fragment's lifecycle rather than to the
		// activity's.
		fragmentManager = getChildFragmentManager();

		EventBus.getDefault().register(this);
		// 初始化页面组件
		init();
		// Both tabs are added hidden in one transaction first (or reused if already in the child
		// manager), because setTabSelection only hides
		// and shows. init must also run earlier, since setTabSelection uses img and pijia.
		initFragment();
		// 第一次启动时选中第0个tab
		setTabSelection(0);
		return view;
	}

	/**
	 * Looking the fragments up by tag first keeps a rebuilt view from adding a second copy of
	 * either tab.
	 */
	private void initFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment batch = fragmentManager.findFragmentByTag("tab_batch");
		if (batch != null) {
			batchFalseFragment = (BatchFalseFragment) batch;
		} else {
			transaction.add(R.id.tab_content, batchFalseFragment, "tab_batch");
			transaction.hide(batchFalseFragment);
		}
		Fragment pin = fragmentManager.findFragmentByTag("tab_pin");
		if (pin != null) {
			pinFalseFragment = (PinFalseFragment) pin;
		} else {
			transaction.add(R.id.tab_content, pinFalseFragment, "tab_pin");
			transaction.hide(pinFalseFragment);
		}
		// Transactions run in commit order, so the show committed by setTabSelection runs after
		// these adds.
		transaction.commit();

	}

	/**
	 * 在这里获取到每个需要用到的控件的实例，并给它们设置好必要的点击事件。
	 */
	private void init() {
		img = (TextView) view.findViewById(R.id.img);
		img1 = (TextView) view.findViewById(R.id.img1);
		pijia = (Button) view.findViewById(R.id.bt_pijia);
		xiaojia = (Button) view.findViewById(R.id.bt_xiaojia);
		pijia.setOnClickListener(this);
		xiaojia.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_pijia) {
			setTabSelection(0);
		} else if (id == R.id.bt_xiaojia) {
			setTabSelection(1);
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示批假，1表示销假，
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		resetTabBtn();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Index 0 shows BatchFalseFragment and index 1 shows PinFalseFragment. Any other index
		// leaves both hidden and both buttons grey, because the reset and the hide have already
		// run.
		switch (index) {
		case 0:
			// 当点击了批假tab时，改变控件的图片和文字颜色
			img.setVisibility(View.VISIBLE);
			img1.setVisibility(View.INVISIBLE);
			// Only the selected button gets rgb(22,154,255); resetTabBtn has already greyed both.
			pijia.setTextColor(Color.rgb(22, 154, 255));
			transaction.show(batchFalseFragment);

			break;
		case 1:
			// 当点击了销假tab时，改变控件的图片和文字颜色
			img.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			xiaojia.setTextColor(Color.rgb(22, 154, 255));
			transaction.show(pinFalseFragment);
			break;

		default:
			break;
		}
		transaction.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 当系统配置发生改变时调用
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Hiding both before showing one keeps exactly one tab visible even when the same tab is
		// chosen twice.
		transaction.hide(batchFalseFragment);
		transaction.hide(pinFalseFragment);
	}

	/**
	 * 清楚掉所有的选中状态。
	 */
	private void resetTabBtn() {
		// rgb(180,180,180) is the unselected colour for both buttons.
		pijia.setTextColor(Color.rgb(180, 180, 180));
		xiaojia.setTextColor(Color.rgb(180, 180, 180));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Rebuilds the label from the posted count, so size 3 gives "批假(3)"; the highlight colour is
	 * left as it was.
	 */
	@Subscriber(tag = "setBtnPJSize")
	private void setBtnPJSize(int size) {
		pijia.setText("批假(" + size + ")");
	}

	@Subscriber(tag = "setBtnXJSize")
	private void setBtnXJSize(int size) {
		// Same for the second button: size 0 gives "销假(0)".
		xiaojia.setText("销假(" + size + ")");
	}
}
