/*
 * Shows the sign-in details of one sponsored night check as three linked views: buildings as radio
 * buttons, the chosen building's floors in one list, and the chosen floor's rooms and students in
 * another. onCreate reads the intent extras, installs the response handler and requests the
 * building list as message 1. Its handler builds the radio buttons, and picking a building or
 * floor requests that floor's rooms as message 2. In edit mode, tapping a student's status sends
 * message 3. On success, that handler writes the new status into dormRoomList at the indexes saved
 * by the tap and recolours the tapped row.
 */
package com.evmenia.myschool.nightlaysign.ui.activity.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.config.ParamInfo;
import com.evmenia.myschool.nightlaysign.config.UriConfig;
import com.evmenia.myschool.nightlaysign.entity.DormBuildInfo;
import com.evmenia.myschool.nightlaysign.entity.DormFloorInfo;
import com.evmenia.myschool.nightlaysign.entity.DormRoomInfo;
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.NightLayClassAdapter;
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.NightLayClassAdapter.OnClickMyTextView;
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.SignFloorAdapter;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NightLayBuildingSignActivity extends BaseActivity implements
		OnClickListener {

	RelativeLayout myback;
	RadioGroup listview_building;
	ListView listview_hierarchy;
	ListView listview_studentList;
	Button btn_buildingsign_update, btn_buildingsign_complete;
	SignFloorAdapter signFloorAdapter;
	NightLayClassAdapter nightLayClassAdapter;
	/**
	 * Buildings from the message 1 response are appended here. dormRoomList holds the current
	 * floor's rooms; it is refilled by each message 2 response and reused when entering edit mode.
	 */
	List<DormBuildInfo> list = new ArrayList<DormBuildInfo>();
	List<DormRoomInfo> dormRoomList = new ArrayList<DormRoomInfo>();
	LinearLayout layout_nightlay_search;
	/**
	 * sponsorId and state come from the intent and go into every request. buildId and floorId
	 * track the current selection. studentCode and signStatus are set by a tap just before
	 * getSignEdit reads them.
	 */
	private String sponsorId, buildId, floorId, studentCode, signStatus, state,
			hasChecked, sponsorStatus;
	/**
	 * Room and student indexes of the last tapped status, which the message 3 handler uses to
	 * update the matching entry in dormRoomList.
	 */
	private int clickRoomNum = 0, clickStudentNum = 0;
	/**
	 * Edit-mode flag passed to each new NightLayClassAdapter.
	 */
	private boolean onClick = false;
	/**
	 * Row of the last tapped student; its background is recoloured once the edit succeeds.
	 */
	private LinearLayout layoutnightlayclass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buildingsign);
		((TextView) findViewById(R.id.head_title)).setText("签到详情");
		initView();
		setListener();
		initDate();
		// NetParam captures the handler field when it is built, so setHandler must run before the
		// first request is created.
		setHandler();
		getSponsorBuildDetails();
	}

	private void initView() {
		myback = (RelativeLayout) findViewById(R.id.myback);
		layout_nightlay_search = (LinearLayout) findViewById(R.id.layout_nightlay_search);
		listview_building = (RadioGroup) findViewById(R.id.listview_building);
		listview_hierarchy = (ListView) findViewById(R.id.listview_hierarchy);
		listview_studentList = (ListView) findViewById(R.id.listview_studentList);
		btn_buildingsign_update = (Button) findViewById(R.id.btn_buildingsign_update);
		btn_buildingsign_complete = (Button) findViewById(R.id.btn_buildingsign_complete);
	}

	private void setListener() {
		layout_nightlay_search.setVisibility(View.VISIBLE);
		layout_nightlay_search.setOnClickListener(this);
		btn_buildingsign_update.setOnClickListener(this);
		btn_buildingsign_complete.setOnClickListener(this);
		myback.setOnClickListener(this);
	}

	private void initDate() {
		sponsorId = getIntent().getStringExtra("sponsorId");
		state = getIntent().getStringExtra("state");
		hasChecked = SharedPreferencesConfig.getStringConfig(this, "hasChecked");
		sponsorStatus = getIntent().getStringExtra("sponsorStatus");
		// A stored "hasChecked" value of "0" hides the update button, so edit mode cannot be
		// entered.
		if(hasChecked.equals("0")){
			btn_buildingsign_update.setVisibility(View.GONE);
		}
	}

	/**
	 * 获得发起人宿舍楼详情
	 */
	public void getSponsorBuildDetails() {
		showProgress("正在获取数据...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("sponsorId", sponsorId);
		// The intent's "state" extra is forwarded as the signStatus filter.
		map.put("signStatus", state);
		map.put("studentName", "");
		// Message type 1 routes the response to case 1 of the handler.
		NetParam param = new NetParam(this, UriConfig.SPONSORBUILD_DETAILS,
				map, handler, 1, 5);
		netConnect.addNet(param);
	}

	/**
	 * 获得发起人楼层宿舍详情
	 */
	public void getSponsorRoomDetails() {
		showProgress("正在获取数据...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("sponsorId", sponsorId);
		// buildId and floorId must already be set; initBuilding, initHierarchy or their click
		// listeners set them.
		map.put("buildId", buildId);
		map.put("floorId", floorId);
		map.put("signStatus", state);
		map.put("studentName", "");
		NetParam param = new NetParam(this, UriConfig.SPONSORROOM_DETAILS,
				map, handler, 2, 5);
		netConnect.addNet(param);
	}

	/**
	 * 手动修改签到状态
	 */
	public void getSignEdit() {
		showProgress("正在获取数据...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("sponsorId", sponsorId);
		// studentCode and signStatus are filled by myTextViewClick right before this call.
		map.put("studentSfzh", studentCode);
		map.put("signStatus", signStatus);
		map.put("devUuid", "");
		NetParam param = new NetParam(this, UriConfig.SIGN_EDIT, map, handler,
				3, 5);
		netConnect.addNet(param);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_nightlay_search) {
			Intent intent = new Intent(this, NightLaySignSearchActivity.class);
			intent.putExtra("sponsorId", sponsorId);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_buildingsign_update) {
			// Entering edit mode rebuilds the room adapter over the rooms already loaded, with
			// onClick true, and sends no request.
			onClick = true;
			initClass(dormRoomList); 
			btn_buildingsign_update.setVisibility(View.GONE);
			btn_buildingsign_complete.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_buildingsign_complete) {
			// Leaving edit mode refetches the current floor, and its response rebuilds the adapter
			// with onClick false and the server's statuses.
			onClick = false;
			getSponsorRoomDetails();
			btn_buildingsign_update.setVisibility(View.VISIBLE);
			btn_buildingsign_complete.setVisibility(View.GONE);
		}else if(v.getId() == R.id.myback){
			// Back returns result code 3 to the caller.
			setResult(3, new Intent());
			finish();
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
				case 1: // 获得发起人宿舍楼详情
					try {
						JSONObject obj = new JSONObject(str);
						JSONArray jsonArray = obj.getJSONArray("dormBuildList");
						List<DormBuildInfo> template = gson.fromJson(
								jsonArray.toString(),
								new TypeToken<ArrayList<DormBuildInfo>>() {
								}.getType());
						// Appended to list rather than replacing it.
						list.addAll(template);
						// An empty building list shows the server's message instead of building
						// the UI.
						if (list.size() > 0) {
							initBuilding(list);
						} else {
							String s = obj.getString("message");
							UiTool.showToast(NightLayBuildingSignActivity.this,
									s);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2: // 获得发起人楼层宿舍详情
					try {
						// Cleared first so a new floor's rooms replace those of the previous floor
						// instead of adding to them.
						dormRoomList.clear();
						JSONObject obj = new JSONObject(str);
						JSONArray jsonArray = obj.getJSONArray("dormRoomList");
						List<DormRoomInfo> template = gson
								.fromJson(
										jsonArray.toString(),
										new TypeToken<ArrayList<DormRoomInfo>>() {
										}.getType());
						dormRoomList.addAll(template);
						if (dormRoomList.size() > 0) {
							initClass(dormRoomList);
						} else {
							String s = obj.getString("message");
							UiTool.showToast(NightLayBuildingSignActivity.this,
									s);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3: // 手动修改签到状态
					try {
						JSONObject obj = new JSONObject(str);
						String isSuccess = obj.getString("isSuccess");
						String message = obj.getString("message");
						// The local model and row colour change only on "1"; the server message is
						// toasted in every case.
						if (isSuccess.equals("1")) {
							dormRoomList.get(clickRoomNum).studentList
									.get(clickStudentNum).signStatus = signStatus;
							layoutnightlayclass.setBackgroundResource(ParamInfo
									.getColorStatus(signStatus));
						}
						UiTool.showToast(NightLayBuildingSignActivity.this,
								message);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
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

	// 楼层数/楼栋列表初始化
	private void initBuilding(List<DormBuildInfo> list) {
		// i serves both as the button id and as an index. Because it is post-incremented, it is 1
		// right after the first button, so only that button is checked. For example, the first
		// building gets id 0 and is checked, and the second gets id 1.
		int i = 0;
		for (final DormBuildInfo btnContent : list) {
			RadioButton btn = new RadioButton(this);
			this.setRaidBtnAttribute(btn, btnContent, i++);
			if (i == 1) {
				btn.setChecked(true);
			}
			listview_building.addView(btn);
			// These are the LinearLayout params that setRaidBtnAttribute attached, read back after
			// addView to add 10-pixel side margins.
			LayoutParams layoutParams = (LayoutParams) btn.getLayoutParams();
			layoutParams.setMargins(10, 0, 10, 0);
			btn.setLayoutParams(layoutParams);

		}
		// The first building is selected by default; list.get(0) relies on the caller's size
		// check.
		buildId = list.get(0).buildId;
		initHierarchy(list.get(0).dormFloorList);
	}

	// 楼层列表初始化
	private void initHierarchy(final List<DormFloorInfo> list) {
		// Selection is reset on every call so only one floor is flagged. Index 0 requires a
		// non-empty floor list.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).isCheck = false;
		}
		list.get(0).isCheck = true;

		// A new adapter is created each time a building is chosen.
		signFloorAdapter = new SignFloorAdapter(this, list);
		listview_hierarchy.setAdapter(signFloorAdapter);
		signFloorAdapter.notifyDataSetChanged();

		// A floor tap moves the check mark, records floorId and requests that floor's rooms.
		listview_hierarchy.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).isCheck = false;
				}
				list.get(position).isCheck = true;
				signFloorAdapter.notifyDataSetChanged();
				floorId = list.get(position).floorId;
				getSponsorRoomDetails();
			}
		});

		// Defaults to the first floor, so switching building always reloads the rooms of that
		// building's first floor.
		floorId = list.get(0).floorId;
		getSponsorRoomDetails();

	}

	// 宿舍列表初始化
	private void initClass(final List<DormRoomInfo> list) {
		// A fresh adapter is built on each call so it picks up the current onClick mode.
		nightLayClassAdapter = new NightLayClassAdapter(this, list, onClick);
		listview_studentList.setAdapter(nightLayClassAdapter);
		nightLayClassAdapter.notifyDataSetChanged();
		nightLayClassAdapter
				.setOnClickMyTextView(new OnClickMyTextView() {

					@Override
					public void myTextViewClick(int roomPosition,
							int studentPosition, LinearLayout layout,
							String status) {
						// The tap's position and row are stored for the message 3 handler. The
						// status is mapped through ParamInfo.getColorStatusStr before sending, and
						// the student's code is read from the list the adapter was built with.
						layoutnightlayclass = layout;
						clickRoomNum = roomPosition;
						clickStudentNum = studentPosition;
						signStatus = ParamInfo.getColorStatusStr(status);
						studentCode = list.get(roomPosition).studentList
								.get(studentPosition).studentSfzh;
						getSignEdit();
					}
				});
	}

	/**
	 * Styles one building button and attaches its selection listener. It does nothing if the
	 * button is null.
	 */
	private void setRaidBtnAttribute(RadioButton button, final DormBuildInfo btnContent, int i) {
		if (button == null) {
			return;
		}
		button.setBackgroundResource(R.drawable.radio_group_selector);
		button.setTextColor(getResources().getColorStateList(
				R.drawable.color_radiobutton));
		Drawable drawable = getResources().getDrawable(
				R.drawable.background_radiobutton);
		button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		button.setBackground(drawable);
		button.setPadding(10, 0, 10, 20);
		// The id is the building's index in list, which RadioGroup uses to keep one button
		// checked.
		button.setId(i);
		button.setText(btnContent.buildName);
		button.setGravity(Gravity.CENTER);
		// Choosing a building rebuilds the floor list, which reselects its first floor and
		// requests its rooms.
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buildId = btnContent.buildId;
				initHierarchy(btnContent.dormFloorList);
			}
		});
		LayoutParams param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(param);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NightLayBuildingSignActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NightLayBuildingSignActivity");
		MobclickAgent.onPause(this);
	}
}
