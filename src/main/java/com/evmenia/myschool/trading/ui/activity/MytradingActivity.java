/*
 * Hosts three tab fragments in tab_content, switched by bottom radio buttons. Each click maps a
 * button id to index 0–2. setTabSelection then runs one transaction that hides all three
 * fragments, puts the chosen one into tab_content if it is not added, shows it and commits.
 */
package com.evmenia.myschool.trading.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evmenia.myschool.R;
import com.evmenia.myschool.trading.ui.fragment.ClassflFragment;
import com.evmenia.myschool.trading.ui.fragment.FabuFragment;
import com.evmenia.myschool.trading.ui.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

public class MytradingActivity extends FragmentActivity implements OnClickListener {

    public List<Fragment> fragments = new ArrayList<Fragment>();
    public int[] checkIds = new int[] { R.id.tab_rb_home, R.id.tab_rb_fenlei, R.id.tab_rb_faxian };

    private RadioGroup rgs;
    private RadioButton tab_rb_home, tab_rb_wode, tab_rb_fenlei, tab_rb_faxian;
    private FragmentManager fragmentManager;
    /**
     * -1 matches no tab, so the first setTabSelection(0) in onCreate is not skipped.
     */
    private int currIndex = -1;

    private HomeFragment homeFragment = new HomeFragment();
    private ClassflFragment classflFragment = new ClassflFragment();
    private FabuFragment fabuFragment = new FabuFragment();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trading_mytrading);
        init();
        // Must be assigned before setTabSelection, which starts a transaction on it.
        fragmentManager = getSupportFragmentManager();
        setTabSelection(0);
        
    }

    public void init() {
    	tab_rb_home = (RadioButton)findViewById(R.id.tab_rb_home);
        tab_rb_home.setOnClickListener(this);
        tab_rb_fenlei = (RadioButton)findViewById(R.id.tab_rb_fenlei);
        tab_rb_fenlei.setOnClickListener(this);
        tab_rb_faxian = (RadioButton)findViewById(R.id.tab_rb_faxian);
        tab_rb_faxian.setOnClickListener(this);
    }

    // 底部标签点击，切换对应的页面
    @Override
    public void onClick(View v) {
    	// Clicks from views other than the three tab buttons change nothing.
    	int id = v.getId();
        if (id == R.id.tab_rb_home) {
        	setTabSelection(0);
        } else if(id == R.id.tab_rb_fenlei) {
        	setTabSelection(1);
        } else if(id == R.id.tab_rb_faxian) {
        	setTabSelection(2);
        }
    }
    
    /**
     * 根据传入的index参数来设置选中的tab页。
     * 
     * @param index
     *            每个tab页对应的下标。0表示首页，1表示分类，2表示发现。
     */
    private void setTabSelection(int index) {
        // Tapping the current tab again does nothing.
        if (currIndex == index) {
            return;
        }
        currIndex = index;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding all three first leaves only the chosen fragment visible after the show below.
        hideFragments(transaction);
        switch (index) {
        case 0: // 首页
            // replace removes whatever tab_content holds, so only one fragment is added at a time;
            // returning to an earlier tab re-adds it through this branch, and it is then shown.
            if (!homeFragment.isAdded()) {
                transaction.replace(R.id.tab_content, homeFragment);
            }
            transaction.show(homeFragment);
            break;
        case 1: // 分类
            if (!classflFragment.isAdded()) {
            	transaction.replace(R.id.tab_content, classflFragment);
            }
            transaction.show(classflFragment);
            break;
        case 2: // 发现
            if (!fabuFragment.isAdded()) {
            	transaction.replace(R.id.tab_content, fabuFragment);
            }
            transaction.show(fabuFragment);
        	break;
       }
        // commit schedules the transaction on the main thread rather than running it at once.
        transaction.commit();
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    
    /**
     * 将所有的Fragment都置为隐藏状态。
     * 
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (classflFragment != null) {
            transaction.hide(classflFragment);
        }
        if (fabuFragment != null) {
            transaction.hide(fabuFragment);
        }
    }
}
