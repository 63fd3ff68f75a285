/*
 * Collects a building name and a start/end date range and hands them back to the calling screen as
 * a result. On creation it requests the building list from the server, and the handler appends the
 * parsed BuildBean entries to listBean, which the building picker reads later. Each date picker
 * writes its date as text into one of the two fields and, once both fields hold text, recomputes
 * isRight from their order. Submit returns a result only while isRight is true, carrying the
 * matched building's name and id plus both date strings, and then finishes.
 */
package com.evmenia.myschool.xnzfnightsign.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.ChangeDatePopwindow;
import com.evmenia.common.view.ListBottomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.xnzfnightsign.entity.BuildBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NigntSleepSignSearchActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout choose_address_lay;
	private RelativeLayout choose_start_time_lay;
	private RelativeLayout choose_end_time_lay;
	private TextView choose_address_text;
	private TextView choose_start_time_text;
	private TextView choose_endtime_text;
	private TextView submit_btn;
	
	
	/**
	 * Filled only by the handler. Until the building request succeeds, the building picker finds
	 * no names and shows a toast instead of a dialog.
	 */
	private ArrayList<BuildBean> listBean = new ArrayList<BuildBean>();
	/**
	 * Shared by both date rows. Each click replaces it with a fresh picker, so the listener
	 * attached afterwards belongs to that picker only.
	 */
	private ChangeDatePopwindow mChangeBirthDialog;
	/**
	 * Starts true, so submit works when no dates are chosen. Only the date listeners change it.
	 */
	private boolean isRight = true;
	
	/**
	 * dealId 1 matches the id passed in getData.
	 */
	BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int dealId, String msg) {
			switch (dealId) {
			case 1:
				try {
					JSONObject mJsonObject = new JSONObject(msg);
					ArrayList<BuildBean> datas = (ArrayList<BuildBean>) JsonTool.paraseObject(mJsonObject.getJSONArray("buildList").toString(),
		                    new TypeToken<ArrayList<BuildBean>>() {}.getType());
					// The list is appended to, not replaced. getData runs once, from onCreate, so
					// entries are not duplicated. If parsing fails, the list is left unchanged and
					// only the stack trace is printed.
					listBean.addAll(datas);
				} catch (Exception e) {
					 e.printStackTrace();
				}
				
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Closes the progress indicator that getData opened.
			closeProgress();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_night_sleep_sign_search);
		initView();
		getData();
	}
	public void initView(){
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("搜索");
		choose_address_lay = (RelativeLayout) findViewById(R.id.choose_address_lay);
		choose_address_lay.setOnClickListener(this);
		choose_start_time_lay = (RelativeLayout) findViewById(R.id.choose_start_time_lay);
		choose_start_time_lay.setOnClickListener(this);
		choose_end_time_lay = (RelativeLayout) findViewById(R.id.choose_end_time_lay);
		choose_end_time_lay.setOnClickListener(this);
		
		choose_address_text = (TextView) findViewById(R.id.choose_address_text);
		choose_start_time_text = (TextView) findViewById(R.id.choose_start_time_text);
		choose_endtime_text = (TextView) findViewById(R.id.choose_endtime_text);
		submit_btn = (TextView) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
	}
	
	/**
	 * Sends only the stored token. The reply is handled by handler under dealId 1.
	 */
	public void getData(){
		showProgress();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(this, Constant.BASE_URL + "/slsign/app/build/getBuildInfoList", paramsMap, handler, 1);
		netConnect.addNet(netParam);
	}

	@Override
	public void onClick(View view) {
		// Only non-empty building names are offered. The name picked in the dialog is written into
		// choose_address_text, and submit later matches that text back to a BuildBean.
		if(view.getId() == R.id.choose_address_lay){
			List<String> listAllBuild = new ArrayList<String>();
			for(BuildBean buildBean : listBean){
				if (StringTool.isNotNull(buildBean.buildName)) {
					listAllBuild.add(buildBean.buildName);
				}
			}
			if(listAllBuild.size() > 0){
				ListBottomDialog mChangeBirthDialog = new ListBottomDialog(this,listAllBuild,"全部");
				mChangeBirthDialog.showAtLocation(choose_address_text,
						Gravity.BOTTOM, 0, 0);
				mChangeBirthDialog.setBirthdayListener(new ListBottomDialog.OnBirthListener() {
				
					@Override
					public void onClick(String address) {
						choose_address_text.setText(address);
					}
				});
			}else{
				UiTool.showToast(this, "暂无楼栋信息！");
			}
			
		}else if(view.getId() == R.id.choose_start_time_lay){
			 mChangeBirthDialog = new ChangeDatePopwindow(
					 NigntSleepSignSearchActivity.this);
			// Prefills the picker only when the field already holds text with a '-' after its
			// first character. split("-") then yields the year, month and day parts in that order.
			if(StringTool.isNotNull(choose_start_time_text.getText().toString()) && choose_start_time_text.getText().toString().indexOf("-") > 0){
				String [] time = choose_start_time_text.getText().toString().split("-");
				mChangeBirthDialog.setDate(time[0], time[1], time[2]);
			}
			mChangeBirthDialog.showAtLocation(choose_start_time_text,
					Gravity.BOTTOM, 0, 0);
			
			mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {

				@Override
				public void onClick(String year, String month, String day) {
					// Pads the month and day to two digits so the text fits yyyy-MM-dd and parses
					// back correctly. For example, month "3" and day "7" become "03" and "07".
					if(month.length() == 1){
						month = "0"+month;
					}
					if(day.length() == 1){
						day = "0"+day;
					}
					choose_start_time_text.setText(year+"-"+month+"-"+day);
					String dateStart = ""+choose_start_time_text.getText();
					String dateEnd = ""+choose_endtime_text.getText();
					if(StringTool.isNotNull(dateStart) && StringTool.isNotNull(dateEnd)){
						// Here isRight is set without a toast. Equal dates count as valid because
						// the test is <=. If the end field is still empty, isRight keeps its
						// earlier value.
						isRight = StringTool.getLongFromFormatString(dateStart, "yyyy-MM-dd") <= StringTool.getLongFromFormatString(dateEnd, "yyyy-MM-dd");
					}
				}
			});
		
		}else if(view.getId() == R.id.choose_end_time_lay){
				 mChangeBirthDialog = new ChangeDatePopwindow(
						 NigntSleepSignSearchActivity.this);
				if(StringTool.isNotNull(choose_endtime_text.getText().toString()) && choose_endtime_text.getText().toString().indexOf("-") > 0){
					String [] time = choose_endtime_text.getText().toString().split("-");
					mChangeBirthDialog.setDate(time[0], time[1], time[2]);
				}
				mChangeBirthDialog.showAtLocation(choose_endtime_text,
						Gravity.BOTTOM, 0, 0);
				
				mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {

					@Override
					public void onClick(String year, String month, String day) {
						if(month.length() == 1){
							month = "0"+month;
						}
						if(day.length() == 1){
							day = "0"+day;
						}
						choose_endtime_text.setText(year+"-"+month+"-"+day);
						String dateStart = ""+choose_start_time_text.getText();
						String dateEnd = ""+choose_endtime_text.getText();
						// The order is checked when either date is picked and both fields
						// hold text.
						if(StringTool.isNotNull(dateStart) && StringTool.isNotNull(dateEnd)){
							// Same order test as the start listener, but this one warns straight
							// away when the end date comes before the start date.
							if(StringTool.getLongFromFormatString(dateStart, "yyyy-MM-dd") > StringTool.getLongFromFormatString(dateEnd, "yyyy-MM-dd")){
								isRight = false;
								UiTool.showToast(NigntSleepSignSearchActivity.this, "结束时间不能早于开始时间!");
							}else{
								isRight = true;
							}
						}
						
					}
				});
			
		}else if(view.getId() == R.id.submit_btn){
			// A reversed range blocks the result; the user is only shown the toast again.
			if(isRight){
				Intent intForResult = new Intent(this, NightSleepSignListActivity.class);
				String buildName = ""+choose_address_text.getText();
				// The building is matched by exact name. If nothing matches, for example when no
				// building was chosen, no address extras are put. If several beans share the name,
				// the loop does not stop, so the last match's extras win.
				if(StringTool.isNotNull(buildName) && listBean != null && listBean.size() > 0){
					for(BuildBean buildBean : listBean){
						if(StringTool.isNotNull(buildBean.buildName) && buildBean.buildName.equals(buildName)){
							intForResult.putExtra("address",buildBean.buildName);
							intForResult.putExtra("addressId",buildBean.id);
						}
					}
				}
				
				// Both dates are passed as plain text and are empty strings if never chosen.
				intForResult.putExtra("startTime",choose_start_time_text.getText()+"");
				intForResult.putExtra("endTime",choose_endtime_text.getText()+"");
				setResult(RESULT_OK,intForResult);
				finish();
			}else{
				UiTool.showToast(this, "结束时间不能早于开始时间!");
			}
			
		}
	}
	
	
}
