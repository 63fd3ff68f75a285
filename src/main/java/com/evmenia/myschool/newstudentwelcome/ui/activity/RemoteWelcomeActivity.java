/*
 * Hosts the remote check-in screen with two tabs. Each tab is backed by a fragment created once
 * with the activity and placed in the R.id.content container. Tapping a tab layout swaps its
 * fragment in through changeFragment and recolors the labels and underline bars, so the active tab
 * is blue with its bar visible. onCreate shows the common flow fragment first.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.ui.fragment.RemoteCommFlowFragment;
import com.evmenia.myschool.newstudentwelcome.ui.fragment.RemoteOtherFlowFragment;

public class RemoteWelcomeActivity extends BaseActivity implements View.OnClickListener {
	
	private FragmentManager fragmentManager;
	private TextView title,commFlowTv,otherFlowTv;
	private LinearLayout commLayout,otherLayout;
	private View commFlowLine,otherFlowLine;
	/**
	 * Both fragments live as long as the activity, so switching tabs reuses the same instances
	 * rather than building new ones.
	 */
	private RemoteCommFlowFragment remoteCommFlowFragment=new RemoteCommFlowFragment();
	private RemoteOtherFlowFragment remoteOtherFlowFragment=new RemoteOtherFlowFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_student_remote);
		initView();
		// initView has to run first, because changeFragment uses fragmentManager, which is
		// assigned there.
		changeFragment(remoteCommFlowFragment);

	}

	public void initView() {
		fragmentManager = getSupportFragmentManager();
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("远程报道");
		
		commLayout = (LinearLayout) findViewById(R.id.commLayout);
		otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
		
		commFlowTv = (TextView) findViewById(R.id.commFlowTv);
		otherFlowTv = (TextView) findViewById(R.id.otherFlowTv);
		
		commFlowLine = (View) findViewById(R.id.commFlowLine);
		otherFlowLine = (View) findViewById(R.id.otherFlowLine);

		commLayout.setOnClickListener(this);
		otherLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.commLayout:
			changeFragment(remoteCommFlowFragment);
			
			// Labels and bars are set explicitly on every tap, so exactly one tab is blue and
			// exactly one underline is visible after either branch.
			commFlowTv.setTextColor(this.getResources().getColor(R.color.blue));
			otherFlowTv.setTextColor(this.getResources().getColor(R.color.black));
			
			commFlowLine.setVisibility(View.VISIBLE);
			otherFlowLine.setVisibility(View.GONE);
			
			break;
		case R.id.otherLayout:
			changeFragment(remoteOtherFlowFragment);
			
			commFlowTv.setTextColor(this.getResources().getColor(R.color.black));
			otherFlowTv.setTextColor(this.getResources().getColor(R.color.blue));
			
			commFlowLine.setVisibility(View.GONE);
			otherFlowLine.setVisibility(View.VISIBLE);
			break;
			
		}
	}


	public void changeFragment(Fragment fragment){
		FragmentTransaction ft=fragmentManager.beginTransaction();
		// replace removes whatever fragment sits in the container, so switching tabs drops the
		// other fragment. A fragment that is already added, as on a second tap of the active tab,
		// is only shown again.
		if (!fragment.isAdded()) {
			ft.replace(R.id.content, fragment);
		}
		ft.show(fragment);
		ft.commit();
	}


}
