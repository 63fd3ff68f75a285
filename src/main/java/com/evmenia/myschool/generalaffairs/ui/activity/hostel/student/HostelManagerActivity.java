/*
 * Hosts a two-tab dormitory management screen in which two buttons switch a container between a
 * hygiene fragment and a night sign-in fragment. initView looks up the buttons, creates a fresh
 * instance of each fragment and selects the hygiene tab, so the screen opens on that tab. Each
 * click handler restyles both buttons, records the choice in isPassed and calls changeFragment,
 * which swaps the chosen fragment into the container. A BaseHandler parses a JSON reply for
 * message code 1 into listBeans and then runs initView again.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.hostel.student;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.fragment.hostel.student.HostelHealthFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.hostel.student.NightSignFragment;
import com.evmenia.myschool.score.entity.ScoreDateBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * @class 宿舍管理
 */
public class HostelManagerActivity extends BaseActivity implements
		View.OnClickListener {

	private Button cleanBtn, signBtn;

	private HostelHealthFragment cleanFragment;
	private NightSignFragment nightSignFragment;
	private FragmentManager fragmentManager;
	private ArrayList<ScoreDateBean> listBeans = new ArrayList<ScoreDateBean>();
	/**
	 * False while the hygiene tab is selected, true while the sign-in tab is.
	 */
	private boolean isPassed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalaffairs_hostel_manager);
		initView();
	}

	/**
	 * handleMsg receives a message code with the response text; handleFirst closes the progress
	 * indicator.
	 */
	BaseHandler handler = new BaseHandler(HostelManagerActivity.this) {

		@Override
		public void handleMsg(int whatCode, String response) {
			switch (whatCode) {
			case 1:
				listBeans.clear();
				// The TypeToken keeps the generic ArrayList<ScoreDateBean> type, so Gson builds
				// each element as a ScoreDateBean.
				ArrayList<ScoreDateBean> list = (ArrayList<ScoreDateBean>) JsonTool
						.paraseObject(response,
								new TypeToken<ArrayList<ScoreDateBean>>() {
								}.getType());
				listBeans.addAll(list);
				// Rebuilding the view creates new fragment instances and selects the hygiene tab
				// again.
				initView();
				break;
			}

		};

		@Override
		public void handleFirst() {
			closeProgress();
		};

	};

	private void getData() {

	}

	private void initView() {
		TextView titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("宿舍管理");
		cleanBtn = (Button) findViewById(R.id.clean_btn);
		signBtn = (Button) findViewById(R.id.sign_btn);

		fragmentManager = getSupportFragmentManager();
		cleanFragment = HostelHealthFragment.newInstance("");
		nightSignFragment = NightSignFragment.newInstance("");

		cleanBtn.setOnClickListener(this);
		signBtn.setOnClickListener(this);
		// Selecting the hygiene tab last makes it the default every time initView runs.
		clickCleanBtn();
	}

	@Override
	public void leftbuttonclick(View v) {
		if (v.getId() == R.id.common_back_btn) {
			this.finish();
		}
	}

	public void changeFragment(int type) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Type 0 picks the hygiene fragment; any other value, such as 1, picks the sign-in
		// fragment.
		if (type == 0) {
			// replace runs only while the fragment isn't attached, so tapping the tab that is
			// already showing keeps its current state; show then makes sure it is visible.
			if (!cleanFragment.isAdded()) {
				fragmentTransaction.replace(R.id.hostel_container,
						cleanFragment);
			}
			fragmentTransaction.show(cleanFragment);
		} else {
			if (!nightSignFragment.isAdded()) {
				fragmentTransaction.replace(R.id.hostel_container,
						nightSignFragment);
			}
			fragmentTransaction.show(nightSignFragment);
		}
		// commit schedules the transaction, so the switch appears after the current main-thread
		// work rather than at once.
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clean_btn) {
			clickCleanBtn();
		} else if (v.getId() == R.id.sign_btn) {
			clickSignBtn();
		}
	}

	public void clickCleanBtn() {
		// The selected button gets the blue drawable with white text and the other is reset to
		// transparent with blue text; clickSignBtn mirrors this.
		isPassed = false;
		cleanBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_button_gloal_blue_style));
		cleanBtn.setTextColor(getResources().getColor(R.color.white));
		signBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transparent));
		signBtn.setTextColor(getResources()
				.getColor(R.color.blue_background));
		changeFragment(0);
	}

	public void clickSignBtn() {
		isPassed = true;
		signBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_button_gloal_blue_style));
		signBtn.setTextColor(getResources().getColor(R.color.white));
		cleanBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transparent));
		cleanBtn.setTextColor(getResources().getColor(
				R.color.blue_background));
		changeFragment(1);
	}

}
