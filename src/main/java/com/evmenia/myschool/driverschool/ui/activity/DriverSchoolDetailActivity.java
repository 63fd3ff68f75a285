/*
 * Hosts the driving-school screen with two tabs, a main fragment and an introduction fragment,
 * which are swapped inside R.id.container. init opens the main tab first. After that, a click on
 * either tab layout recolours the two labels and calls changeFragment.
 */
package com.evmenia.myschool.driverschool.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.driverschool.ui.fragment.DriverSchoolIntroduceFragment;
import com.evmenia.myschool.driverschool.ui.fragment.DriverSchoolMainFragment;

/**
 * 驾校主activity
 */
public class DriverSchoolDetailActivity extends BaseActivity {
	private TextView titleTv;
	private TextView mainTv;
	private TextView introduceTv;

	/**
	 * Both fragments are created once with the activity and are reused on every tab switch.
	 */
	private DriverSchoolMainFragment mainFragment = new DriverSchoolMainFragment();
	private DriverSchoolIntroduceFragment introduceFragment = new DriverSchoolIntroduceFragment();
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_driverschool_detail);
		init();
	}

	public void init() {
		titleTv = (TextView) findViewById(R.id.tv_common_title);
		titleTv.setText("驾校");
		mainTv = (TextView) findViewById(R.id.mainTv);
		introduceTv = (TextView) findViewById(R.id.introduceTv);

		fragmentManager = getSupportFragmentManager();
		changeFragment(0);

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.mainLayout) {
					// The selected label turns blue and the other turns black before the fragments
					// are swapped.
					mainTv.setTextColor(0xFF169AFF);
					introduceTv.setTextColor(0xFF000000);
					changeFragment(0);
				} else if (v.getId() == R.id.introduceLayout) {
					introduceTv.setTextColor(0xFF169AFF);
					mainTv.setTextColor(0xFF000000);
					changeFragment(1);
				}
			}
		};
		findViewById(R.id.mainLayout).setOnClickListener(clickListener);
		findViewById(R.id.introduceLayout).setOnClickListener(clickListener);
	}

	/**
	 * replace removes whatever is in the container, so switching tabs drops the other fragment.
	 * replace only runs when the target fragment is not already added, so clicking the current tab
	 * just shows it again. For example, main then intro then main replaces three times, while main
	 * then main replaces once.
	 */
	public void changeFragment(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (index == 0) {
			if (!mainFragment.isAdded()) {
				ft.replace(R.id.container, mainFragment);
			}
			ft.show(mainFragment);
		} else {
			if (!introduceFragment.isAdded()) {
				ft.replace(R.id.container, introduceFragment);
			}
			ft.show(introduceFragment);
		}
		// commit is asynchronous, so the swap happens after this method returns.
		ft.commit();
	}

}
