/*
 * Shows three tabs above one fragment container, each tab backed by its own GroupFragment. A tap
 * on a tab paints it with the blue bottom line and blue text and resets the other two to the white
 * line and black text. It then calls changeFragment with the tab's index: user_btn 0,
 * userful_group_btn 1, person_group_btn 2. initView ends by selecting the userful group tab, so
 * index 1 is shown first. The three fragments are created once in initView and reused on every
 * switch.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.ui.fragment.GroupFragment;

public class UserSearchTypeActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * There is one instance per tab index: fragment1 for 0, fragment2 for 1, fragment3 for 2.
	 */
	private GroupFragment fragment1, fragment2, fragment3;
	private TextView userText, userfulGroupText, personGroupText, titleText;
	private SharedPreferences exerciseConfig, signConfig;
	private SharedPreferences.Editor answerEdit, editor;
	private FragmentManager fragmentManager;
	private static final int TAKE_PICTURE = 1;
	private static final int IMAGE_CODE = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cslgoaoffice_activity_user_search_type);
		initView();
	}
	private void initView() {
		// Opens the exerciseConfig preferences in private mode and keeps their editor in
		// answerEdit.
		exerciseConfig = getSharedPreferences("exerciseConfig",MODE_PRIVATE);
		answerEdit = exerciseConfig.edit();
		fragment1 = new GroupFragment();
		fragment2 = new GroupFragment();
		fragment3 = new GroupFragment();
		titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("检索类型");
		userText = (TextView) findViewById(R.id.user_btn);
		userfulGroupText = (TextView) findViewById(R.id.userful_group_btn);
		personGroupText = (TextView) findViewById(R.id.person_group_btn);
		// fragmentManager must be set before clickUserfulBtn below, because changeFragment begins
		// its transaction from it.
		fragmentManager = getSupportFragmentManager();
		userText.setOnClickListener(this);
		userfulGroupText.setOnClickListener(this);
		personGroupText.setOnClickListener(this);
		// Selects the middle tab as the default, painting it and placing fragment2 in the
		// container.
		clickUserfulBtn();
		
	}
	public void titlebuttonclick(View v) {
		switch (v.getId()) {
		case  R.id.left_view:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Swaps the container to the fragment for position 0, 1 or 2. Any other value commits an empty
	 * transaction.
	 */
	public void changeFragment(int position) {
		CommonTool.showLog("tab ------------- " + position);
		// Prepare to replace a new Fragment
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (position == 0) {
			// replace removes whatever fragment the container held. After a switch away, the
			// previous fragment is no longer added and is replaced in again on the next visit, and
			// show then makes sure it is visible.
			if (!fragment1.isAdded()) {
				transaction.replace(R.id.search_container,fragment1);
			}
			transaction.show(fragment1);
		} else if (position == 1) {
			if (!fragment2.isAdded()) {
				transaction.replace(R.id.search_container,fragment2);
			}
			transaction.show(fragment2);
		} else if (position == 2) {
			if (!fragment3.isAdded()) {
				transaction.replace(R.id.search_container,fragment3);
			}
			transaction.show(fragment3);
		} 
		// Lets the switch go through even after the activity's state has been saved; the cost is
		// that the change can be lost if that state is later restored.
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	public void onClick(View v) {
		// Each branch paints the tapped tab blue, resets the other two, then switches the
		// fragment. The userful tab goes through clickUserfulBtn for the same steps.
		if (v.getId() == R.id.user_btn) {
			userText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
			userText.setTextColor(getResources().getColor(R.color.blue_background));
			userfulGroupText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
			userfulGroupText.setTextColor(getResources().getColor(R.color.black));
			personGroupText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
			personGroupText.setTextColor(getResources().getColor(R.color.black));
			changeFragment(0);
		} else if (v.getId() == R.id.person_group_btn) {
			personGroupText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
			personGroupText.setTextColor(getResources().getColor(R.color.blue_background));
			userfulGroupText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
			userfulGroupText.setTextColor(getResources().getColor(R.color.black));
			userText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
			userText.setTextColor(getResources().getColor(R.color.black));
			changeFragment(2);
		} else if (v.getId() == R.id.userful_group_btn) {
			clickUserfulBtn();
		}
		
	}
	/**
	 * Also called from initView, so this painting is in place before any tap.
	 */
	public void clickUserfulBtn(){
		userfulGroupText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
		userfulGroupText.setTextColor(getResources().getColor(R.color.blue_background));
		userText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
		userText.setTextColor(getResources().getColor(R.color.black));
		personGroupText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
		personGroupText.setTextColor(getResources().getColor(R.color.black));
		changeFragment(1);
	}
}
