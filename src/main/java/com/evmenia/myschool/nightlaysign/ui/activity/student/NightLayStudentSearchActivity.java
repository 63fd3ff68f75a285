/*
 * Lets the user pick a status plus start and end dates. It returns them to the caller as
 * "signStatus", "startTime" and "endTime" extras with RESULT_OK. The status comes from a bottom
 * list built from ParamInfo.iconStr. Each date comes from a ChangeDatePopwindow that writes a
 * zero-padded year-month-day back into its text view. The text views hold all the state. On
 * search, a field still showing the placeholder "请选择" is sent as an empty string.
 */
package com.evmenia.myschool.nightlaysign.ui.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.view.ChangeDatePopwindow;
import com.evmenia.common.view.ListBottomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.config.ParamInfo;

import java.util.ArrayList;
import java.util.List;

public class NightLayStudentSearchActivity extends BaseActivity implements
		View.OnClickListener {
	TextView tv;
	TextView text_search_state,  text_search_starttime, text_search_endtime;
	LinearLayout layout_search_state,  layout_search_starttime,
			layout_search_endtime;
	Button btn_search;
	/**
	 * Recreated on every date tap and shared by both date fields. Only the most recently opened
	 * picker is referenced.
	 */
	private ChangeDatePopwindow mChangeBirthDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nightlaystudent_search);
		initView();
		setListener();
	}

	private void initView() {
		tv = (TextView) findViewById(R.id.head_title);
		tv.setText("搜索");
		layout_search_state = (LinearLayout) findViewById(R.id.layout_search_state);
		
		layout_search_starttime = (LinearLayout) findViewById(R.id.layout_search_starttime);
		layout_search_endtime = (LinearLayout) findViewById(R.id.layout_search_endtime);
		
		text_search_state = (TextView) findViewById(R.id.text_search_state);
		text_search_starttime = (TextView) findViewById(R.id.text_search_starttime);
		text_search_endtime = (TextView) findViewById(R.id.text_search_endtime);
		
		btn_search = (Button) findViewById(R.id.btn_search);
	}

	private void setListener() {
		layout_search_state.setOnClickListener(this);
		layout_search_starttime.setOnClickListener(this);
		layout_search_endtime.setOnClickListener(this);
		
		btn_search.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Reads the values straight from the text views, so whatever the pickers wrote is what
		// gets returned.
		if (v.getId() == R.id.btn_search) {
			Intent intent = new Intent();
			intent.putExtra("signStatus", setValue(text_search_state.getText().toString()));
			intent.putExtra("startTime", setValue(text_search_starttime.getText().toString()));
			intent.putExtra("endTime", setValue(text_search_endtime.getText().toString()));
	
			// NightLayStudentListActivity reads these extras in onActivityResult under request
			// code 1.
			setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.layout_search_state) {

			// Copies ParamInfo.iconStr in order as the dialog's choices. The current field text is
			// passed along with them.
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < ParamInfo.iconStr.length; i++) {
				list.add(ParamInfo.iconStr[i]);

			}
			ListBottomDialog mMsgBtnListDialog = new ListBottomDialog(
					NightLayStudentSearchActivity.this, list, text_search_state.getText().toString());
			mMsgBtnListDialog.showAtLocation(text_search_state, Gravity.BOTTOM,
					0, 0);
			mMsgBtnListDialog
					.setBirthdayListener(new ListBottomDialog.OnBirthListener() {
						@Override
						public void onClick(String state) {
							// The chosen entry becomes the field text, which the list screen later
							// converts through ParamInfo.getIconState.
							text_search_state.setText(state);
						}
					});

		} else if (v.getId() == R.id.layout_search_starttime) {//起始时间
			mChangeBirthDialog = new ChangeDatePopwindow(
					NightLayStudentSearchActivity.this);

			// Seeds the picker only when the text already holds a dash after its first character,
			// as a written date does. The placeholder has no dash, so the picker opens without a
			// preset date.
			if (text_search_starttime.getText().toString().indexOf("-") > 0) {
				String date[] = text_search_starttime.getText().toString()
						.split("-");
				mChangeBirthDialog.setDate(date[0], date[1], date[2]);
			}

			mChangeBirthDialog.showAtLocation(text_search_starttime, Gravity.BOTTOM, 0,
					0);
			mChangeBirthDialog
					.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
						@Override
						public void onClick(String year, String month, String day) {
							// Pads single-digit parts so that month "5" and day "9" become "05"
							// and "09". This keeps the year-month-day form that the split above
							// reads back into the picker.
							if (month.length() == 1) {
								month = "0" + month;
							}
							if (day.length() == 1) {
								day = "0" + day;
							}
														
							text_search_starttime.setText(year + "-" + month + "-"
									+ day);
						}
					});

		} else if (v.getId() == R.id.layout_search_endtime) {//结束时间
			mChangeBirthDialog = new ChangeDatePopwindow(
					NightLayStudentSearchActivity.this);

			// Seeds the end picker the same way as the start picker, from the end field's own
			// text.
			if (text_search_endtime.getText().toString().indexOf("-") > 0) {
				String date[] = text_search_endtime.getText().toString()
						.split("-");
				mChangeBirthDialog.setDate(date[0], date[1], date[2]);
			}

			mChangeBirthDialog.showAtLocation(text_search_endtime, Gravity.BOTTOM, 0,
					0);
			mChangeBirthDialog
					.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
						@Override
						public void onClick(String year, String month, String day) {
							// Pads single-digit month and day the same way as the start date.
							if (month.length() == 1) {
								month = "0" + month;
							}
							if (day.length() == 1) {
								day = "0" + day;
							}
													
							text_search_endtime.setText(year + "-" + month + "-"
									+ day);
						}
					});

		}
	}

	/**
	 * Turns the placeholder "请选择" into an empty string and returns any other text unchanged.
	 */
	private String setValue(String keyWord) {
		if (keyWord.equals("请选择")) {
			keyWord = "";
		}
		return keyWord;

	}



}
