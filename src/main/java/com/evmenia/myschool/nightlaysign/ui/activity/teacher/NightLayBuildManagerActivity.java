/*
 * Lets a teacher pick which dormitory rooms take part in night check-in and submit that choice to
 * the server. onCreate builds the views and the handler, then requests the room tree with request
 * code 1. The reply's buildings, floors and rooms go into list, and rooms with status "1" seed
 * resList, the shared set of selected room ids. One radio button is made per building, and the
 * chosen building's floors are shown through an adapter that shares resList and the whole-building
 * checkbox. Confirming joins resList into one string and posts it with request code 2; on success
 * the activity returns result 1 and finishes.
 */
package com.evmenia.myschool.nightlaysign.ui.activity.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.config.UriConfig;
import com.evmenia.myschool.nightlaysign.entity.DormBuildInfo;
import com.evmenia.myschool.nightlaysign.entity.DormFloorInfo;
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.NightLayBuildingAdapter;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NightLayBuildManagerActivity extends BaseActivity implements View.OnClickListener {

	TextView text_head_delect;
	RadioGroup listview_building;
	Button btn_buildinglist_ok;
	ListView listview_studentList;
	NightLayBuildingAdapter nightLayBuildingAdapter;
	LinearLayout layout_buildingall;
	CheckBox checkbox_building;
	LinearLayout layout_buildinglist;
	LinearLayout layout_buildinglist_nolistlayout;
	/**
	 * Every building from the server; the room objects inside are the same ones shown on screen,
	 * so status changes made through dormFloorList also appear here.
	 */
	List<DormBuildInfo> list = new ArrayList<DormBuildInfo>();
	List<DormBuildInfo> buildInfoList = new ArrayList<DormBuildInfo>();
	/**
	 * Floors of the building now on screen; replaced whenever another building button is clicked.
	 */
	List<DormFloorInfo> dormFloorList = new ArrayList<DormFloorInfo>();
	/**
	 * Ids of all selected rooms across every building; the adapter receives this same list and
	 * submitRoomAdd sends it.
	 */
	List<String> resList = new ArrayList<String>();
	/**
	 * When false, unchecking the building checkbox leaves the other rooms selected; the listener
	 * resets it to true after each change.
	 */
	boolean isBuildingCheck = true;
	boolean isRefactor = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buildinglist);
		TextView title = (TextView)findViewById(R.id.head_title);
		title.setText("选择宿舍");
		initView();
		setListener();
		setHandler();
		getRoomList();
	}

	/**
	 * 初始化显示的变量
	 */
	private void initView() {
		text_head_delect = (TextView)findViewById(R.id.text_head_delect);
		listview_building = (RadioGroup)findViewById(R.id.listview_building);
		listview_studentList = (ListView)findViewById(R.id.listview_studentList);
		btn_buildinglist_ok = (Button)findViewById(R.id.btn_buildinglist_ok);
		layout_buildingall = (LinearLayout)findViewById(R.id.layout_buildingall);
		layout_buildinglist_nolistlayout = (LinearLayout)findViewById(R.id.layout_buildinglist_nolistlayout);
		layout_buildinglist = (LinearLayout)findViewById(R.id.layout_buildinglist);
		text_head_delect.setVisibility(View.VISIBLE);
	}

	/**
	 * 给按钮添加监听器
	 */
	private void setListener() {
		btn_buildinglist_ok.setOnClickListener(this);
		text_head_delect.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 确定按钮
		if(v.getId() == R.id.btn_buildinglist_ok){
			// Submitting needs at least one selected room, so submitRoomAdd never sends an empty
			// roomIds value.
			if (resList.size() > 0) {
				submitRoomAdd();
			}else {
				UiTool.showToast(NightLayBuildManagerActivity.this, "暂未选择宿舍");
			}
		}else if (v.getId() == R.id.text_head_delect) {
			// Clearing runs only after the user confirms in the dialog; cancelling just closes it.
			customDialog = new CustomDialog(NightLayBuildManagerActivity.this);
			customDialog.initConfirmDialog("确认清空所选宿舍记录吗？", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delectDate();
					checkbox_building.setChecked(false);
					customDialog.dismiss();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});
			customDialog.show();
		}
	}

	/**
	 * 获取可以签到的宿舍表
	 */
	public void getRoomList() {
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		// token验证
		params.put("token", GlobalParams.getUserPassword());
		// Request code 1 sends the reply to case 1 of the handler built in setHandler.
		NetParam np = new NetParam(NightLayBuildManagerActivity.this, UriConfig.GET_ROOM, params, handler,
				1, 5);
		netConnect.addNet(np);
	}
	/**
	 * 提交所选宿舍表
	 */
	public void submitRoomAdd() {
		showProgress("正在提交...");
		Map<String, String> params = new HashMap<String, String>();
		// token验证
		params.put("token", GlobalParams.getUserPassword());
		// Joins ids with commas and no trailing separator, e.g. ["12","15","20"] gives "12,15,20".
		String res = "";
		for (int i = 0; i < resList.size(); i++) {
			if (!res.equals("")) {
				res = res + "," + resList.get(i);
			}else {
				res = resList.get(i);
			}
		}
		params.put("roomIds", res);
		NetParam np = new NetParam(NightLayBuildManagerActivity.this, UriConfig.UPDATE_CHECK, params, handler,
				2, 5);
		netConnect.addNet(np);
	}

	/**
	 * 返回获取到的数据
	 */
	public void setHandler() {
		handler = new BaseHandler(NightLayBuildManagerActivity.this) {
			@Override
			public void handleFirst() {
				// Closes the progress dialog opened by getRoomList or submitRoomAdd.
				closeProgress();
			}
			@Override
			public void handleMsg(int what, String msg) {
				switch (what) {
					// 获取宿舍楼列表
					case 1:
						try {
							JSONObject response = new JSONObject(msg);
							JSONArray buildingList = response.getJSONArray("dormBuildList");
							List<DormBuildInfo> buildList = gson.fromJson(
									buildingList.toString(), new TypeToken<ArrayList<DormBuildInfo>>() {
									}.getType());
							// list starts empty and this request is made once in onCreate, so
							// addAll fills it once.
							list.addAll(buildList);
							if (list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									for (int j = 0; j < list.get(i).dormFloorList.size(); j++) {
										for (int k = 0; k < list.get(i).dormFloorList.get(j).dormRoomList.size(); k++) {
											// A status of "1" marks a room that is already
											// selected, so its id is added to resList and the
											// earlier choice is kept.
											if (list.get(i).dormFloorList.get(j).dormRoomList.get(k).roomStatus.equals("1")) {
												resList.add(list.get(i).dormFloorList.get(j).dormRoomList.get(k).roomId);
											}
										}
									}
								}
								// Only called with a non-empty list, which initBuilding needs
								// because it reads the first building.
								initBuilding(list);
								layout_buildinglist_nolistlayout.setVisibility(View.GONE);
								layout_buildinglist.setVisibility(View.VISIBLE);
							}else {
								layout_buildinglist_nolistlayout.setVisibility(View.VISIBLE);
								layout_buildinglist.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							// If parsing fails, the error is printed and the layouts stay as they
							// were.
							e.printStackTrace();
						}
						break;
					// 添加所选宿舍
					case 2:
						try {
							JSONObject response = new JSONObject(msg);
							String message = response.optString("message");
							// An isSuccess of "1" shows the server message in a dialog, sets
							// result 1 and finishes; any other value shows the message as a toast.
							if (response.optString("isSuccess").equals("1")) {
								customDialog = new CustomDialog(NightLayBuildManagerActivity.this);
								customDialog.initStateDialog(message, 1);
								customDialog.show();
								Intent mIntent = new Intent();
								setResult(1, mIntent);
								finish();
							}else {
								UiTool.showToast(NightLayBuildManagerActivity.this, message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
			}

			@Override
			public void handNullMsg(int what) {
				super.handNullMsg(what);
			}

			@Override
			public void handleError() {
				super.handleError();
			}
		};
	}

	/**
	 * Inflates the header row holding the whole-building checkbox and stores it in
	 * checkbox_building. Each call replaces that field, so callers follow it with initClass to
	 * give the adapter the new checkbox.
	 */
	private View createImgView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view = View.inflate(this, R.layout.item_comparisonbuilding, null);
		checkbox_building = (CheckBox)view.findViewById(R.id.checkbox_building);
		// Starts checked when no room of the current building has status "0". This runs before the
		// listener is attached, so it does not trigger the bulk logic.
		if (isBuildingCheck(dormFloorList)) {
			checkbox_building.setChecked(true);
		}
		checkbox_building.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking selects every unselected room of this building; rooms already at "1"
				// are skipped, so no id is added to resList twice.
				if (isChecked) {
					for (int i = 0; i < dormFloorList.size(); i++) {
						for (int j = 0; j < dormFloorList.get(i).dormRoomList.size(); j++) {
							if (dormFloorList.get(i).dormRoomList.get(j).roomStatus.equals("0")) {
								dormFloorList.get(i).dormRoomList.get(j).roomStatus = "1";
								resList.add(dormFloorList.get(i).dormRoomList.get(j).roomId);
							}
						}
					}
					isBuildingCheck = true;
				}else{
					// isBuildingCheck is false only when the adapter reported that a single room
					// was deselected; that room is already handled, so the others stay selected.
					if (isBuildingCheck) {
						for (int i = 0; i < dormFloorList.size(); i++) {
							for (int j = 0; j < dormFloorList.get(i).dormRoomList.size(); j++) {
								if (dormFloorList.get(i).dormRoomList.get(j).roomStatus.equals("1")) {
									dormFloorList.get(i).dormRoomList.get(j).roomStatus = "0";
									resList.remove(dormFloorList.get(i).dormRoomList.get(j).roomId);
								}
							}
						}
					}
					isBuildingCheck = true;
				}
				// Rebuilds the adapter so the room rows show the new statuses.
				initClass(dormFloorList);
			}
		});
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * 动态创建radioGroup
	 * @param buildList
	 */
	private void initBuilding(final List<DormBuildInfo> buildList) {
		//清空所有view
		listview_building.removeAllViews();
		// The loop index is used as each button's view id, and the first building starts checked.
		int i = 0;
		for (final DormBuildInfo btnContent : buildList) {
			RadioButton btn = new RadioButton(this);
			setRaidBtnAttribute(btn, btnContent, i);
			if (i == 0) btn.setChecked(true);
			listview_building.addView(btn);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btn.getLayoutParams();
			lp.setMargins(10, 0, 10, 0);
			btn.setLayoutParams(lp);
			i++;
		}
		// Shows the first building by default, matching the checked first button.
		dormFloorList = buildList.get(0).dormFloorList;
		layout_buildingall.removeAllViews();
		layout_buildingall.addView(createImgView());
		initClass(buildList.get(0).dormFloorList);
	}

	/**
	 * 设置radioBtn属性
	 */
	private void setRaidBtnAttribute(
			RadioButton view, final DormBuildInfo btnContent, int id) {
		if (view == null) return;
		view.setBackgroundResource(R.drawable.radio_group_selector);
		view.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
		Drawable background = getResources().getDrawable(R.drawable.background_radiobutton);
		view.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		view.setBackground(background);
		view.setPadding(10, 0, 10, 20);
		// Gives each button its own id so the RadioGroup keeps exactly one building checked.
		view.setId(id);
		view.setText(btnContent.buildName);
		view.setGravity(Gravity.CENTER);
		// Clicking a building makes its floors current, rebuilds the checkbox row and rebuilds the
		// room list.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dormFloorList = btnContent.dormFloorList;
				layout_buildingall.removeAllViews();
				layout_buildingall.addView(createImgView());
				initClass(btnContent.dormFloorList);
			}
		});
		LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(rp);
	}

	/**
	 * The parameter hides the field of the same name; callers pass the current building's floors.
	 * A new adapter is made on each call with the shared resList and the current checkbox.
	 */
	private void initClass(final List<DormFloorInfo> dormFloorList) {
		nightLayBuildingAdapter = new NightLayBuildingAdapter(NightLayBuildManagerActivity.this, dormFloorList,
				resList, checkbox_building);
		listview_studentList.setAdapter(nightLayBuildingAdapter);
		nightLayBuildingAdapter.notifyDataSetChanged();
		nightLayBuildingAdapter.setOnClickMyTextView(new NightLayBuildingAdapter.OnClickMyTextView() {
			@Override
			public void myTextViewClick(boolean b) {
				// When a room is selected, the building checkbox is checked only if no room on
				// this building is still "0". When a room is deselected, the flag is cleared
				// before unchecking so the listener drops nothing else.
				if (b) {
					if (isBuildingCheck(dormFloorList)) {
						isBuildingCheck = b;
						checkbox_building.setChecked(b);
					}
				}else {
					isBuildingCheck = b;
					checkbox_building.setChecked(b);
				}
			}
		});
	}

	/**
	 * Returns false at the first room with status "0" and true otherwise, including when there are
	 * no rooms; e.g. rooms "1","0" give false.
	 */
	private boolean isBuildingCheck(List<DormFloorInfo> dormFloorList) {
		for (int i = 0; i < dormFloorList.size(); i++) {
			for (int j = 0; j < dormFloorList.get(i).dormRoomList.size(); j++) {
				if (dormFloorList.get(i).dormRoomList.get(j).roomStatus.equals("0")) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Resets selected rooms in every building, not just the current one, then empties resList to
	 * match.
	 */
	private void delectDate() {
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).dormFloorList.size(); j++) {
				for (int k = 0; k < list.get(i).dormFloorList.get(j).dormRoomList.size(); k++) {
					if (list.get(i).dormFloorList.get(j).dormRoomList.get(k).roomStatus.equals("1")) {
						list.get(i).dormFloorList.get(j).dormRoomList.get(k).roomStatus = "0";
					}
				}
			}
		}
		resList.clear();
		// Rebuilds the checkbox row and the room list for the building still on screen.
		layout_buildingall.removeAllViews();
		layout_buildingall.addView(createImgView());
		initClass(dormFloorList);
	}

	public void onResume() {
		super.onResume();
		// The page start here and the page end in onPause use the same name, so MobclickAgent can
		// time the visit.
		MobclickAgent.onPageStart("NightLayBuildingListActivity");
		//友盟统计
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NightLayBuildingListActivity");
		//友盟统计
		MobclickAgent.onPause(this);
	}
}
