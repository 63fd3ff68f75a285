/*
 * Collects a department, a start time and an end time to create a night sign-in, then submits
 * them. The department number and name come from intent extras. Each time is picked in a
 * TimeDialog that writes its choice back into the matching text view. Submit runs checkParam and
 * then posts message 2. A "1" reply returns result 1 with an isSuccess extra and closes the
 * screen, and a "0" reply shows the server message. On creation the unit list is also fetched as
 * message 1 and stored in unitList.
 */
package com.evmenia.myschool.nightlaysign.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.TimeDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.config.UriConfig;
import com.evmenia.myschool.nightlaysign.entity.UnitInfo;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NightLayCreateSignActivity extends BaseActivity implements
		OnClickListener {
	TextView text_createsign_departments, text_createsign_starttime,
			text_createsign_endtime;
	LinearLayout layout_createsign_departments,
			layout_createsign_starttime, layout_createsign_endtime;
	Button btn_submit;
	List<UnitInfo> unitList = new ArrayList<UnitInfo>();
	/**
	 * Start empty, then initDate replaces them with the intent extras.
	 */
	String unitBh = "", unitName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nightlay_createsign);
		((TextView) findViewById(R.id.head_title)).setText("新建晚寝签到");
		initView();
		setListener();
		initDate();
		// The handler must exist before getUnitList builds its NetParam, which captures it.
		setHandler();
		getUnitList();
	}

	private void initView() {
		layout_createsign_departments = (LinearLayout) findViewById(R.id.layout_createsign_departments);
		layout_createsign_starttime = (LinearLayout) findViewById(R.id.layout_createsign_starttime);
		layout_createsign_endtime = (LinearLayout) findViewById(R.id.layout_createsign_endtime);

		text_createsign_departments = (TextView) findViewById(R.id.text_createsign_departments);
		text_createsign_starttime = (TextView) findViewById(R.id.text_createsign_starttime);
		text_createsign_endtime = (TextView) findViewById(R.id.text_createsign_endtime);

		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	private void setListener() {
		layout_createsign_starttime.setOnClickListener(this);
		layout_createsign_endtime.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	/**
	 * 获得单位列表
	 */
	public void getUnitList() {
		showProgress("正在获取数据...");
		Map<String, String> map = new HashMap<String, String>();
		// This request sends an empty parameter map, with no token.
		NetParam param = new NetParam(this, UriConfig.UNIT_LIST, map, handler,
				1, 5);
		netConnect.addNet(param);
	}

	public void initDate() {
		unitBh = getIntent().getStringExtra("unitBh");
		unitName = getIntent().getStringExtra("unitName");
		// Only the name is shown; unitBh is what addSign submits.
		text_createsign_departments.setText(unitName);
	}

	/**
	 * 添加签到信息
	 */
	public void addSign() {
		showProgress("正在获取数据...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("unitBh", unitBh);
		// The times are sent exactly as displayed; compareTime reads them as "hour:minute".
		map.put("statTime", text_createsign_starttime.getText().toString());
		map.put("endTime", text_createsign_endtime.getText().toString());
		NetParam param = new NetParam(this, UriConfig.SPONSOR_ADD, map,
				handler, 2, 5);
		netConnect.addNet(param);
	}

	@Override
	public void onClick(View v) {
		// A request is sent only if every check in checkParam passes.
		if (v.getId() == R.id.btn_submit) {
			if (checkParam()) {
				addSign();
			}
		} else if (v.getId() == R.id.layout_createsign_starttime) {
			// The dialog opens on the current text, and its callback overwrites that text with the
			// chosen time.
			TimeDialog timeDialog = new TimeDialog(this, text_createsign_starttime.getText().toString());
			timeDialog.showAtLocation(text_createsign_starttime, Gravity.BOTTOM, 0, 0);
			timeDialog.setBirthdayListener(new TimeDialog.OnBirthListener() {
				
				@Override
				public void onClick(String calendar) {
					text_createsign_starttime.setText(calendar);
				}
			});
		} else if (v.getId() == R.id.layout_createsign_endtime) {
			TimeDialog timeDialog = new TimeDialog(this, text_createsign_endtime.getText().toString());
			timeDialog.showAtLocation(text_createsign_endtime, Gravity.BOTTOM, 0, 0);
			timeDialog.setBirthdayListener(new TimeDialog.OnBirthListener() {
				
				@Override
				public void onClick(String calendar) {
					text_createsign_endtime.setText(calendar);
				}
			});
		}
	}

	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handleMsg(int msgType, String str) {
				switch (msgType) {
				case 1: // 获得单位列表
					try {
						JSONObject obj = new JSONObject(str);
						JSONArray jsonArray = obj.getJSONArray("unitNameList");
						List<UnitInfo> template = gson.fromJson(
								jsonArray.toString(),
								new TypeToken<ArrayList<UnitInfo>>() {
								}.getType());
						// Replaces unitList wholesale with the parsed array.
						unitList = template;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2: // 添加签到信息
					try {
						JSONObject obj = new JSONObject(str);
						String message = obj.getString("message");
						String isSuccess = obj.getString("isSuccess");
						// "1" sends result 1 and finishes; "0" shows the message; any other value
						// does nothing.
						if (isSuccess.equals("1")) {
							Intent intent = new Intent();
							intent.putExtra("isSuccess", "1");
							setResult(1, intent);
							finish();
						} else if (isSuccess.equals("0")) {
							UiTool.ToastShow(NightLayCreateSignActivity.this, null,
									message, -1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void handNullMsg(int msgType) {
				super.handNullMsg(msgType);
			}

			@Override
			public void handleError() {
				super.handleError();
			}
		};
	}

	// 对比时间判断
	private boolean compareTime(String startTime, String endTime) {
		// The current time is formatted as HH:mm, and each time is compared by hour and then by
		// minute. For example, with now at 21:30 and start at 21:10, the hours match and 30 > 10,
		// so it is rejected. An end of 21:10 against a start of 21:10 is also rejected, because
		// the end must be strictly later. If either time is empty, no check runs and the method
		// returns true.
		Date stardate = new Date(System.currentTimeMillis());
		String nowTime = new SimpleDateFormat("HH:mm").format(stardate);
		String[] nTime = nowTime.split(":");
		if (StringTool.isNotNull(startTime) && StringTool.isNotNull(endTime)) {
			String[] sTime = startTime.split(":");
			String[] eTime = endTime.split(":");
			if (!(Integer.parseInt(nTime[0]) <= Integer.parseInt(sTime[0]))) {
				UiTool.showToast(this, "开始时间不能早于当前时间");
				return false;
			}

			if (Integer.parseInt(nTime[0]) == Integer.parseInt(sTime[0]) && Integer
					.parseInt(nTime[1]) > Integer.parseInt(sTime[1])) {
				UiTool.showToast(this, "开始时间不能早于当前时间");
				return false;
			}

			if (!(Integer.parseInt(eTime[0]) >= Integer.parseInt(sTime[0]))) {
				UiTool.showToast(this, "结束时间不能早于签到时间");
				return false;
			}

			if (Integer.parseInt(eTime[0]) == Integer.parseInt(sTime[0]) && Integer
					.parseInt(eTime[1]) <= Integer.parseInt(sTime[1])) {
				UiTool.showToast(this, "结束时间不能早于签到时间");
				return false;
			}
		}
		return true;
	}

	// 检查输入信息
	private boolean checkParam() {
		// Checks run in order: department, start time, end time, then time order. The first
		// failure shows its own toast, except compareTime, which toasts itself.
		if (!StringTool.isNotNull(unitBh)) {
			UiTool.showToast(this, "请选择签到院系！");
			return false;
		}
		if (!StringTool.isNotNull(text_createsign_starttime.getText()
				.toString())) {
			UiTool.showToast(this, "请选择签到开始时间！");
			return false;
		}

		if (!StringTool.isNotNull(text_createsign_endtime.getText()
				.toString())) {
			UiTool.showToast(this, "请选择签到结束时间！");
			return false;
		}

		if (!compareTime(text_createsign_starttime.getText().toString(),
				text_createsign_endtime.getText().toString())) {
			return false;
		}

		return true;
	}

	/**
	 * Reports this page's start and resume to the analytics agent; onPause reports the matching
	 * end.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NightLayCreateSignActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NightLayCreateSignActivity");
		MobclickAgent.onPause(this);
	}
}
