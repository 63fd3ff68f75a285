/*
 * Shows the library borrowing screen. Two tab buttons swap an account fragment and a borrow-list
 * fragment inside one container, and a search icon in the title bar opens BookSearchActivity. Both
 * fragments are created once in onCreate and reused. Each tab click restyles the two buttons and
 * calls changeFragment, and the account tab is selected at startup.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.ui.fragment.AccountFragment;
import com.evmenia.myschool.cslgbookborrowing.ui.fragment.BorrowFragment;

public class BookBorrowActivity extends BaseActivity implements View.OnClickListener{

	
	private TextView titleText;
	private ImageView rigntBtn;
	private Button accountBtn, borrowListBtn;
	private android.support.v4.app.FragmentManager fragmentManager;
	
	private BorrowFragment  borrowFragment;
	private AccountFragment accountFragment;
	/**
	 * Sent to BookSearchActivity as the "chaxun" extra; nothing in this class changes it from "0".
	 */
	private String chaxun="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cslgbook_activity_book_borrow);
		accountFragment = new AccountFragment();//初始化Fragment
		borrowFragment = new BorrowFragment();
		initView();
	}

	
	private void initView(){
		titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("图书借阅");
		rigntBtn = (ImageView) findViewById(R.id.iv_add_channel);
		rigntBtn.setVisibility(View.VISIBLE);
		rigntBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_search));
		rigntBtn.setPadding(0, 0, 10, 0);
		rigntBtn.setOnClickListener(this);
		
		accountBtn = (Button) findViewById(R.id.account_btn);
		borrowListBtn = (Button) findViewById(R.id.borrow_btn);
		
		fragmentManager = getSupportFragmentManager();
		
		
		accountBtn.setOnClickListener(this);
		borrowListBtn.setOnClickListener(this);
		
		// Runs after fragmentManager is assigned, because changeFragment needs it. This makes the
		// account tab the initial selection.
		clickAccountBtn();
	}
	
	/**
	 * 更换Fragment
	 * @param position
	 * 0 账户信息
	 * 其他 借阅列表
	 */
	public void changeFragment(int position) {
		android.support.v4.app.FragmentTransaction transaction = fragmentManager
				.beginTransaction();

		switch (position) {

		case 0:
			
			// replace removes whatever fragment sits in the container, so switching tabs drops the
			// other fragment. For example, going account, then borrow, then account again re-adds
			// accountFragment. Clicking the tab already shown skips replace and only calls show.
			if (!accountFragment.isAdded()) {
				transaction.replace(R.id.book_list_container, accountFragment);
			}
			
			transaction.show(accountFragment);
			break;
		default:
			
			if (!borrowFragment.isAdded()) {
				transaction.replace(R.id.book_list_container, borrowFragment);
			}
			transaction.show(borrowFragment);
			break;

		}
		// Each call builds and commits a fresh transaction, even when only show was queued.
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.account_btn){
			clickAccountBtn();  
		}else if(v.getId()==R.id.borrow_btn){
			// The borrow tab mirrors clickAccountBtn with the colors swapped, then switches to
			// position 1.
			borrowListBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_tab_blue_style)) ;
			borrowListBtn.setTextColor(getResources().getColor(R.color.blue_background));
			
			accountBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_tab_white_style)) ;
			accountBtn.setTextColor(getResources().getColor(R.color.black));
			changeFragment(1);
		}else if(v.getId()==R.id.iv_add_channel){
			Intent mIntent = new Intent(BookBorrowActivity.this,BookSearchActivity.class);
			mIntent.putExtra("chaxun", chaxun);
			startActivity(mIntent);
		}
	}
	
	public void clickAccountBtn(){
		accountBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_tab_blue_style)) ;
		accountBtn.setTextColor(getResources().getColor(R.color.blue_background));
		
		borrowListBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_tab_white_style)) ;
		borrowListBtn.setTextColor(getResources().getColor(R.color.black));
		
		changeFragment(0);
	}

}
