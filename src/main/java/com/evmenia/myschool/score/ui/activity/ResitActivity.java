/*
 * Shows make-up exam results for a chosen year and term, split into a not-yet-retaken tab and a
 * retaken tab. onCreate wires the two tab buttons and requests the term list from GET_YEAR_TEAM.
 * The handler stores the parsed list and only then calls initView, which builds the spinner labels
 * and the initial fragments. Choosing a spinner entry rebuilds both PassFragment instances for
 * that term and reopens whichever tab isPassed records. Each tab click restyles the buttons and
 * swaps the fragment in resit_list_container.
 */
package com.evmenia.myschool.score.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.config.UriConfig;
import com.evmenia.myschool.score.entity.ScoreDateBean;
import com.evmenia.myschool.score.ui.fragment.PassFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 
 * 补考
 */
public class ResitActivity extends BaseActivity implements View.OnClickListener{
	
	private FragmentManager fragmentManager;
	/**
	 * Kept index-aligned with spinnerArray, so the spinner position picks the matching bean in
	 * onItemSelected.
	 */
	private ArrayList<ScoreDateBean> listBeans = new ArrayList<ScoreDateBean>();
	private Spinner yearSpinner;
	private Button unDownBtn, downBtn;       // 未完成、已完成
	/**
	 * Never reassigned, so the fragments built at the end of initView start with an empty year and
	 * term until an entry is selected.
	 */
	private String year = "", team = "";
	private PassFragment passedFragment, unPassFragment;
	private String[] spinnerArray;
	/**
	 * Records the active tab so that a new spinner selection reopens the same tab instead of
	 * always the first.
	 */
	private boolean isPassed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_resit);
		unDownBtn = (Button)this.findViewById(R.id.undown_btn);
		downBtn = (Button)this.findViewById(R.id.down_btn);
	
		unDownBtn.setOnClickListener(this);
		downBtn.setOnClickListener(this);
		fragmentManager = this.getSupportFragmentManager();
		// initView runs from the response handler, so the spinner and fragments do not exist until
		// the term list arrives.
		getData();
	}
	
	private void initView(){
		
		yearSpinner = (Spinner)findViewById(R.id.year_spinner);

		spinnerArray = new String[listBeans.size()];
		ScoreDateBean bean;
		for(int i = 0; i < listBeans.size(); i++) {
			bean = listBeans.get(i);
			String xn = "", xq = "";
			if (StringTool.isNotNull(bean.xnxqh)) {
				// The year label is the second dash-separated piece. For example, xnxqh
				// "2015-2016-1" with xq "1" gives "2016年上学期补考". An xq other than "1" or "2" leaves
				// the term text empty.
				String[] dateStrArr = bean.xnxqh.split("-");
				if (dateStrArr != null && dateStrArr.length > 0) {
					xn = dateStrArr[1];
				}
			}
			if (StringTool.isNotNull(bean.xq)) {
				if ("1".equals(bean.xq)) {
					xq = "上学期";
				} else if ("2".equals(bean.xq)) {
					xq = "下学期";
				}
			}
			spinnerArray[i] = xn + "年" + xq + "补考";
		}
		CommonTool.showLog("spinnerArray ------------ " + spinnerArray.length);
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerArray);
        yearSpinner.setAdapter(adapter);
        
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (spinnerArray == null || spinnerArray.length <= 0) return;
				if (position < 0) return;
				ScoreDateBean bean = listBeans.get(position);
				if (bean == null) return;
				String xn = "";
				if (StringTool.isNotNull(bean.xnxqh)) {
					String[] dateStrArr = bean.xnxqh.split("-");
					if (dateStrArr != null && dateStrArr.length > 0) {
						xn = dateStrArr[1];
					}
				}
				// Fresh fragments are not yet added, so the following changeFragment call replaces
				// the container content instead of just showing the old fragment.
				unPassFragment = PassFragment.newInstance(xn, bean.xq, false);
				passedFragment = PassFragment.newInstance(xn, bean.xq, true);
				CommonTool.showLog("year === " + xn + " team === " + bean.xq);
				if (isPassed) {
					clickDownBtn();
				} else {
					clickunDownBtn();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
        // The initial fragments use the empty year and team fields, and the not-retaken tab is
        // shown first.
        unPassFragment = PassFragment.newInstance(year, team, false);
		passedFragment = PassFragment.newInstance(year, team, true);
		clickunDownBtn();
	}
	
	 BaseHandler handler = new BaseHandler(this){

		@Override
		public void handleMsg(int what, String resultReturn) {
			switch (what) {
			case 1:
				// Cleared first so a repeated response replaces the list rather than appending
				// duplicates.
				listBeans.clear();
				// 解析数据    获取年份与学期数据
				ArrayList<ScoreDateBean> data = (ArrayList<ScoreDateBean>) JsonTool
						.paraseObject(resultReturn,
								new TypeToken<ArrayList<ScoreDateBean>>() {
								}.getType());
				listBeans.addAll(data);
				initView();
				break;
			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Closes the progress dialog opened in getData.
			closeProgress();
		}
	 };
	 
	// 获取补考年份、学期数据
	private void getData() {
		// 显示加载对话框
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// The what value 1 routes the response to case 1 of handler.
		NetParam param = new NetParam(ResitActivity.this, UriConfig.GET_YEAR_TEAM, params, handler, 1);
		netConnect.addNet(param);
	}
	 
 
	public void titlebuttonclick(View button) {
		switch (button.getId()) {

		// Only the left title view is handled, and it closes the screen.
		case R.id.left_view:
			finish();
			break;
		}
	}
	
	/**
	 * @param num 表示是否通过 0表示未通过 1表示通过
	 */
	public void changeFragment(int num) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// A fragment already added is only shown, while one not yet added replaces whatever the
		// container holds. With a null fragment the transaction commits with no change.
		if (num == 0) {
			if (unPassFragment != null && !unPassFragment.isAdded())
				transaction.replace(R.id.resit_list_container, unPassFragment);
			if (unPassFragment != null) transaction.show(unPassFragment);
		} else {
			if (passedFragment != null && !passedFragment.isAdded())
				transaction.replace(R.id.resit_list_container, passedFragment);
			if (passedFragment != null) transaction.show(passedFragment);
		}
		transaction.commit();
	}
	
	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.undown_btn) {
			clickunDownBtn();
		} else if (v.getId() == R.id.down_btn) {
			clickDownBtn();
		}
	}
	// 未补考按钮点击
	public void clickunDownBtn(){
		// isPassed is set before the fragment swap so that later spinner selections return to this
		// tab.
		isPassed = false;
		unDownBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
		unDownBtn.setTextColor(getResources().getColor(R.color.blue_background));
		downBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
		downBtn.setTextColor(getResources().getColor(R.color.black));
		changeFragment(0);
	}
	// 已补考按钮点击
	public void clickDownBtn(){
		isPassed = true;
		downBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_blue_line));
		downBtn.setTextColor(getResources().getColor(R.color.blue_background));
		unDownBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_bottom_white_line));
		unDownBtn.setTextColor(getResources().getColor(R.color.black));
		changeFragment(1);
	}

	
}
