/*
 * Lets a teacher work through the dorm rooms of one comparison run, identified by pbId, and then
 * submit the run. The server's building list becomes one radio button per building, and the
 * selected building's floors and rooms are shown in a list. Tapping a room saves its row view, id,
 * name and indices, then opens ComparisonScoringActivity; a RESULT_OK reply marks that room as
 * rated. The finish button first asks the server how many rooms are still unrated, confirms if any
 * remain, then submits. Every network reply goes through one BaseHandler, which dispatches on
 * request codes 1 to 5 set by the request methods.
 */
package com.evmenia.myschool.comparison.ui.activity.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comparison.config.UriConfig;
import com.evmenia.myschool.comparison.entity.IdInfo;
import com.evmenia.myschool.comparison.entity.WgInfo;
import com.evmenia.myschool.comparison.ui.adapter.teacher.ComparisonInfoAdapter;
import com.evmenia.myschool.comparison.ui.view.ComparisonDialog;
import com.evmenia.myschool.nightlaysign.entity.DormBuildInfo;
import com.evmenia.myschool.nightlaysign.entity.DormFloorInfo;
import com.evmenia.myschool.nightlaysign.entity.DormRoomInfo;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宿舍评比
 */
public class ComparisonInfoActivity extends BaseActivity implements
		View.OnClickListener {
	// layout
	RadioGroup listview_building;
	/**
	 * Shows the floors and rooms of the currently selected building through ComparisonInfoAdapter.
	 */
	ListView listview_ratingbuildsList;
	Button btn_buildinglist_ok;

	// layout
	LinearLayout layout_buildinglist_nolistlayout;
	/**
	 * After the building reply, exactly one of this layout and the empty-list layout is visible.
	 */
	LinearLayout layout_buildinglist;

	// ** 数据 **//
	List<DormBuildInfo> list = new ArrayList<DormBuildInfo>();
	List<DormBuildInfo> buildInfoList = new ArrayList<DormBuildInfo>();
	/**
	 * Floors of the selected building; floorIndex and roomIndex point into it, so it is reassigned
	 * on every building switch before any room can be tapped.
	 */
	List<DormFloorInfo> dormFloorList = new ArrayList<DormFloorInfo>();
	/**
	 * Ids of rooms whose roomStatus was "1" when the buildings loaded; later ratings change
	 * roomStatus in place but are not added here.
	 */
	List<String> resList = new ArrayList<String>();

	/**
	 * Recreated each time a building is selected.
	 */
	ComparisonInfoAdapter comparisonInfoAdapter;

	/* 启用的评比项 */
	List<WgInfo> wgList = new ArrayList<WgInfo>();
	/**
	 * Passed whole to ComparisonDialog, whereas the wg and ws items reach it only as detail texts.
	 */
	List<WgInfo> pbList = new ArrayList<WgInfo>();
	List<WgInfo> wsList = new ArrayList<WgInfo>();

	/**
	 * Holds the detail texts in the same order as wgList; the dialog works with texts, and
	 * ShowDialog maps them back to ids by matching detail.
	 */
	List<String> wgListStr = new ArrayList<String>();
	List<String> wsListStr = new ArrayList<String>();

	/* 宿舍已经评比过的项 */
	List<IdInfo> wgCheckListId = new ArrayList<IdInfo>();
	/**
	 * Ids the server already recorded for the current room, resolved into detail texts below.
	 */
	List<IdInfo> wsCheckListId = new ArrayList<IdInfo>();

	List<String> wgCheckListStr = new ArrayList<String>();
	List<String> wsCheckListStr = new ArrayList<String>();
	/**
	 * Score and remark of the room's earlier rating; remark is overwritten by the dialog and then
	 * sent with the rating.
	 */
	String pbCheck, remark;

	// ** 标记 **//
	String isConfrim, roomId, roomName, pbId, pbIdStr, wgIdListStr,
			wsIdListStr;
	/**
	 * Row view of the last tapped room; null until a room is tapped, then recolored once its
	 * rating succeeds.
	 */
	LinearLayout layoutnightlayclass;
	CheckBox checkbox_building;

	/**
	 * Position of the last tapped room within dormFloorList, saved at tap time.
	 */
	int floorIndex = 0;
	int roomIndex = 0;

	boolean isBuildingCheck = true;

	boolean isRefactor = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comparisoninfo);
		TextView tv = (TextView) findViewById(R.id.head_title);
		tv.setText("选择宿舍");
		customDialog = new CustomDialog(this);
		// initView reads pbId from the intent and setHandler creates handler; both must run before
		// getRatingBuilds, whose NetParam takes both.
		initView();
		setListener();
		setHandler();
		getRatingBuilds();
	}

	private void initView() {
		// Taken from the "id" extra, but replaced by the server's pbId once the building list
		// arrives.
		pbId = getIntent().getStringExtra("id");
		listview_building = (RadioGroup) findViewById(R.id.listview_building);
		listview_ratingbuildsList = (ListView) findViewById(R.id.listview_ratingbuildsList);
		btn_buildinglist_ok = (Button) findViewById(R.id.btn_buildinglist_ok);

		layout_buildinglist_nolistlayout = (LinearLayout) findViewById(R.id.layout_buildinglist_nolistlayout);
		layout_buildinglist = (LinearLayout) findViewById(R.id.layout_buildinglist);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buildinglist_ok:
			// 完成评比（房间由列表里点选进入评分）
			getNopbCount();
			break;

		default:
			break;
		}
	}

	/***************************************************************************
	 * 功能：获取数据从服务器(楼栋)
	 **************************************************************************/
	public void getRatingBuilds() {
		// Request code 1: its reply fills the buildings in handleMsg case 1.
		showProgress("正在获取数据...");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", GlobalParams.getUserPassword());
		paramMap.put("pbId", pbId);
		NetParam netParam = new NetParam(ComparisonInfoActivity.this,
				UriConfig.RATING_BUILDS, paramMap, handler, 1, 5);
		netConnect.addNet(netParam);
	}

	/***************************************************************************
	 * 功能：获取启用的评比项目及该寝室的评比结果
	 **************************************************************************/
	public void getPingbiWithins() {
		showProgress("正在获取数据...");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", GlobalParams.getUserPassword());
		paramMap.put("pbId", pbId);
		// roomId comes from the last tapped room.
		paramMap.put("roomId", roomId);
		NetParam netParam = new NetParam(ComparisonInfoActivity.this,
				UriConfig.PINGBI_WITHINS, paramMap, handler, 2, 5);
		netConnect.addNet(netParam);
	}

	/***************************************************************************
	 * 功能：评比记录
	 **************************************************************************/
	public void getRoomCheck() {
		showProgress("正在获取数据...");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", GlobalParams.getUserPassword());
		paramMap.put("pbId", pbId);
		paramMap.put("roomId", roomId);
		// Comma-joined ids built in ShowDialog, for example "3,7"; the ws ids are sent under
		// "wxId" and the chosen pb value under "pfId".
		paramMap.put("wgId", wgIdListStr);
		paramMap.put("wxId", wsIdListStr);
		paramMap.put("pfId", pbIdStr);
		paramMap.put("remark", remark);
		NetParam netParam = new NetParam(ComparisonInfoActivity.this,
				UriConfig.ROOM_CHECK, paramMap, handler, 3, 5);
		netConnect.addNet(netParam);
	}

	/***************************************************************************
	 * 功能：判断是否评比完成
	 **************************************************************************/
	public void getNopbCount() {
		// Request code 4: the reply carries the count of unrated rooms.
		showProgress("正在获取数据...");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", GlobalParams.getUserPassword());
		paramMap.put("pbId", pbId);
		NetParam netParam = new NetParam(ComparisonInfoActivity.this,
				UriConfig.NOPB_COUNT, paramMap, handler, 4, 5);
		netConnect.addNet(netParam);
	}

	/***************************************************************************
	 * 功能：提交评比结果
	 **************************************************************************/
	public void getPbConfrim() {
		// Request code 5: submits the whole run; success closes this screen.
		showProgress("正在获取数据...");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", GlobalParams.getUserPassword());
		paramMap.put("pbId", pbId);
		NetParam netParam = new NetParam(ComparisonInfoActivity.this,
				UriConfig.PB_CONFRIM, paramMap, handler, 5, 5);
		netConnect.addNet(netParam);
	}

	/**
	 * 控制ui的线程
	 */
	public void setHandler() {
		// One handler serves every request; handleFirst closes the progress dialog each request
		// method opened.
		handler = new BaseHandler(ComparisonInfoActivity.this) {

			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handleMsg(int what, String msg) {
				switch (what) {
				case 1:
					// 获取数据（楼栋列表）
					try {
						JSONObject object = new JSONObject(msg);
						// Requests made from here on use the server's pbId rather than the intent
						// extra.
						pbId = object.optString("pbId");
						isConfrim = object.optString("isConfrim");
						JSONArray array = object.getJSONArray("dormBuildList");
						List<DormBuildInfo> tList = gson.fromJson(
								array.toString(),
								new TypeToken<ArrayList<DormBuildInfo>>() {
								}.getType());
						// Appends to list rather than replacing it.
						list.addAll(tList);
						if (list.size() > 0) {

							// 处理resList，即已经评比过的寝室
							for (int i = 0; i < list.size(); i++) {
								for (int j = 0; j < list.get(i).dormFloorList
										.size(); j++) {
									for (int k = 0; k < list.get(i).dormFloorList
											.get(j).dormRoomList.size(); k++) {
										if (list.get(i).dormFloorList.get(j).dormRoomList
												.get(k).roomStatus.equals("1"))
											resList.add(list.get(i).dormFloorList
													.get(j).dormRoomList
													.get(k).roomId);
									}
								}
							}

							// Builds the building buttons and shows the first building's rooms.
							initBuilding(list);
							layout_buildinglist_nolistlayout
									.setVisibility(View.GONE);
							layout_buildinglist.setVisibility(View.VISIBLE);
						} else {
							layout_buildinglist_nolistlayout
									.setVisibility(View.VISIBLE);
							layout_buildinglist.setVisibility(View.GONE);
						}
						// 已提交时禁用按钮
						if (isConfrim.equals("1")) {
							btn_buildinglist_ok.setEnabled(false);
							btn_buildinglist_ok
									.setBackgroundResource(R.color.gray12);
						} else {
							btn_buildinglist_ok.setEnabled(true);
							btn_buildinglist_ok
									.setBackgroundResource(R.drawable.btn_blueblue_bg);
						}

					} catch (Exception e) {
						// Any parse failure is only logged, so the views keep their previous
						// state.
						e.printStackTrace();
					}
					break;
				case 2: // 获取启用的项目
					try {
						JSONObject object = new JSONObject(msg);
						JSONArray wgjson = object.getJSONArray("wg");
						JSONArray pbjson = object.getJSONArray("pb");
						JSONArray wsjson = object.getJSONArray("ws");

						// 清空
						wgList.clear();
						pbList.clear();
						wsList.clear();
						wgListStr.clear();
						wsListStr.clear();

						// 数据转化
						wgList = gson.fromJson(wgjson.toString(),
								new TypeToken<ArrayList<WgInfo>>() {
								}.getType());
						pbList = gson.fromJson(pbjson.toString(),
								new TypeToken<ArrayList<WgInfo>>() {
								}.getType());
						wsList = gson.fromJson(wsjson.toString(),
								new TypeToken<ArrayList<WgInfo>>() {
								}.getType());

						// 加入数据
						for (int i = 0; i < wgList.size(); i++) {
							wgListStr.add(wgList.get(i).detail);
						}
						for (int i = 0; i < wsList.size(); i++) {
							wsListStr.add(wsList.get(i).detail);
						}

						// ***获取评比过的项目
						String result = object.getString("result");
						JSONObject obj = new JSONObject(result);

						// 拿到wgresmap集合
						JSONArray wgresmapjson = obj.getJSONArray("wgresmap");
						// 拿到wsresmap集合
						JSONArray wsresmapjson = obj.getJSONArray("wsresmap");
						// 拿到pb得分和评比时填写的备注
						pbCheck = obj.getString("pb");
						remark = obj.getString("remarks");

						// 清空，已经评比过的项目
						wgCheckListId.clear();
						wsCheckListId.clear();
						wgCheckListStr.clear();
						wsCheckListStr.clear();

						// 已经评比过的，转化数据
						wgCheckListId = gson.fromJson(wgresmapjson.toString(),
								new TypeToken<ArrayList<IdInfo>>() {
								}.getType());
						wsCheckListId = gson.fromJson(wsresmapjson.toString(),
								new TypeToken<ArrayList<IdInfo>>() {
								}.getType());

						// 加入数据，
						for (int i = 0; i < wgCheckListId.size(); i++) {
							for (int j = 0; j < wgList.size(); j++) {
								if (wgCheckListId.get(i).id
										.equals(wgList.get(j).id)) {
									wgCheckListStr.add(wgList.get(j).detail);
								}
							}
						}
						for (int i = 0; i < wsCheckListId.size(); i++) {
							for (int j = 0; j < wsList.size(); j++) {
								if (wsCheckListId.get(i).id
										.equals(wsList.get(j).id))
									wsCheckListStr.add(wsList.get(j).detail);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
					// 确认评比
					try {
						JSONObject object = new JSONObject(msg);
						String message = object.optString("message");
						String isSuccess = object.optString("isSuccess");
						// Marks the row and its roomStatus using the indices saved when the room
						// was tapped, so dormFloorList must still be the building that was current
						// then.
						if (isSuccess.equals("1")) {
							layoutnightlayclass
									.setBackgroundResource(R.color.blue19);
							dormFloorList.get(floorIndex).dormRoomList
									.get(roomIndex).roomStatus = "1";
						}
						UiTool.showToast(ComparisonInfoActivity.this, message);

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
					// 判断是否完成评比
					try {
						JSONObject object = new JSONObject(msg);
						// If count is absent, optString gives "" and parseInt throws; the catch
						// only logs it, so neither the dialog nor the submit runs.
						int nopbCount = Integer.parseInt(object
								.optString("count"));
						// When rooms remain unrated, the confirm button submits and closes the
						// dialog and the other button only closes it; a count of 0 or less submits
						// at once.
						if (nopbCount > 0) {
							customDialog = new CustomDialog(
									ComparisonInfoActivity.this);
							customDialog.initConfirmDialog(
									"评比未完成，确认提交吗？", "确认",
									new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											getPbConfrim();
											customDialog.dismiss();
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											customDialog.dismiss();
										}
									});
							customDialog.show();
						} else {
							getPbConfrim();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 5:
					// 提交评比信息
					try {
						JSONObject object = new JSONObject(msg);
						String message = object.optString("message");
						String isSuccess = object.optString("isSuccess");
						// Shows the completion dialog and finishes the activity straight away.
						if (isSuccess.equals("1")) {
							customDialog = new CustomDialog(
									ComparisonInfoActivity.this);
							customDialog.initStateDialog("宿舍评比完成", 1);
							customDialog.show();
							finish();
						} else {
							UiTool.showToast(ComparisonInfoActivity.this,
									message);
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
				// Both overrides only defer to BaseHandler.
				super.handNullMsg(what);
			}

			@Override
			public void handleError() {
				super.handleError();
			}
		};
	}

	// 初始化楼栋按钮 BUILDING
	private void initBuilding(List<DormBuildInfo> buildInfoList) {
		// Clears old buttons so repeated calls do not stack them.
		listview_building.removeAllViews();
		// The loop index doubles as each RadioButton's view id, and index 0 starts checked.
		int id = 0;
		for (final DormBuildInfo info : buildInfoList) {
			RadioButton textView = new RadioButton(
					ComparisonInfoActivity.this);
			setRaidBtnAttribute(textView, info, id);
			if (id == 0) {
				textView.setChecked(true);
			}
			listview_building.addView(textView);
			// The cast holds because RadioGroup.LayoutParams extends LinearLayout.LayoutParams;
			// the margins are in pixels.
			LinearLayout.LayoutParams textViewParam = (LinearLayout.LayoutParams) textView
					.getLayoutParams();
			textViewParam.setMargins(10, 0, 10, 0);
			textView.setLayoutParams(textViewParam);
			id++;
		}
		// Called only when the list is non-empty, so index 0 exists.
		dormFloorList = buildInfoList.get(0).dormFloorList;
		initClass(buildInfoList.get(0).dormFloorList);
	}

	// 设置 BUILDING
	private void setRaidBtnAttribute(RadioButton mRadioButton,
			final DormBuildInfo btnContent, int id) {
		if (mRadioButton == null) {
			return;
		}
		mRadioButton.setBackgroundResource(R.drawable.radio_group_selector);
		mRadioButton.setTextColor(getResources().getColorStateList(
				R.drawable.color_radiobutton));
		Drawable btnDrawable = getResources().getDrawable(
				R.drawable.background_radiobutton);
		// A transparent button drawable hides the radio circle, leaving only the background and
		// the text.
		mRadioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		mRadioButton.setBackground(btnDrawable);
		mRadioButton.setPadding(10, 0, 10, 20);
		mRadioButton.setId(id);
		mRadioButton.setText(btnContent.buildName);
		mRadioButton.setGravity(Gravity.CENTER);
		// Selecting a building, even the one already selected, swaps dormFloorList and rebuilds
		// the room list.
		mRadioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dormFloorList = btnContent.dormFloorList;
				initClass(btnContent.dormFloorList);
			}
		});
		LinearLayout.LayoutParams llayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		mRadioButton.setLayoutParams(llayout);
	}

	// 初始化楼层寝室列表 CLASS
	private void initClass(List<DormFloorInfo> list) {
		// The adapter gets this building's floors and the shared resList.
		comparisonInfoAdapter = new ComparisonInfoAdapter(
				ComparisonInfoActivity.this, list, resList, checkbox_building);
		listview_ratingbuildsList.setAdapter(comparisonInfoAdapter);
		comparisonInfoAdapter.notifyDataSetChanged();
		comparisonInfoAdapter
				.setOnClickMyTextView(new ComparisonInfoAdapter.OnClickMyTextView() {
					@Override
					public void myTextViewClick(
							LinearLayout layoutnightlayclass, String roomId,
							String roomName, int floorIndex, int roomIndex) {
						// Saved for onActivityResult and handleMsg case 3, which recolor this row
						// and update this room's status.
						ComparisonInfoActivity.this.layoutnightlayclass = layoutnightlayclass;
						ComparisonInfoActivity.this.roomId = roomId;
						ComparisonInfoActivity.this.roomName = roomName;
						ComparisonInfoActivity.this.floorIndex = floorIndex;
						ComparisonInfoActivity.this.roomIndex = roomIndex;
						CommonTool.showLog("roomId --- " + roomId);
						CommonTool.showLog("roomName --- " + roomName);
						CommonTool.showLog("floorIndex --- " + floorIndex);
						CommonTool.showLog("roomIndex --- " + roomIndex);
						Intent intent = new Intent(
								ComparisonInfoActivity.this,
								ComparisonScoringActivity.class);
						intent.putExtra("roomId", roomId);
						intent.putExtra("pbId", pbId);
						intent.putExtra("roomNameStr", roomName);
						// onActivityResult checks only resultCode, not this request code.
						startActivityForResult(intent, 1);
					}
				});
	}

	/**
	 * 展示评比记录的dialog
	 */
	private void ShowDialog() {
		// Builds the dialog from data loaded in handleMsg case 2 and anchors it to the tapped
		// room's row, so a room must have been tapped first.
		ComparisonDialog dialog = new ComparisonDialog(
				ComparisonInfoActivity.this, roomName, pbCheck, wgListStr,
				pbList, wsListStr, wgCheckListStr, wsCheckListStr, remark);
		dialog.showAtLocation(layoutnightlayclass, Gravity.BOTTOM, 0, 0);
		dialog.setBirthdayListener(new ComparisonDialog.OnBirthListener() {
			@Override
			public void onClick(String pbString, List<String> wsString,
					List<String> wgString, String remarks) {

				// Turns the chosen texts back into ids; for example chosen ["A","B"] against
				// wgList [{1,"A"},{2,"B"}] gives "1,2".
				pbIdStr = pbString;
				wgIdListStr = "";
				wsIdListStr = "";
				remark = remarks;
				for (int i = 0; i < wgString.size(); i++) {
					for (int j = 0; j < wgList.size(); j++) {
						if (wgString.get(i).equals(wgList.get(j).detail)) {
							if (StringTool.isNotNull(wgIdListStr)) {
								wgIdListStr = wgIdListStr + ","
										+ wgList.get(j).id;
							} else {
								wgIdListStr = wgList.get(j).id;
							}
						}
					}
				}
				for (int i = 0; i < wsString.size(); i++) {
					for (int j = 0; j < wsList.size(); j++) {
						if (wsString.get(i).equals(wsList.get(j).detail)) {
							if (StringTool.isNotNull(wsIdListStr)) {
								wsIdListStr = wsIdListStr + ","
										+ wsList.get(j).id;
							} else {
								wsIdListStr = wsList.get(j).id;
							}
						}
					}
				}
				// Sends the rating, and handleMsg case 3 handles the reply.
				getRoomCheck();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page label for MobclickAgent statistics, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("ComparisonBuildingListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ComparisonBuildingListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonTool.showLog("resultCode --- " + resultCode);
		CommonTool.showLog("roomId --- " + roomId);
		CommonTool.showLog("roomName --- " + roomName);
		CommonTool.showLog("floorIndex --- " + floorIndex);
		CommonTool.showLog("roomIndex --- " + roomIndex);
		// The scoring screen reports a saved rating with RESULT_OK, and the row and status saved
		// at tap time are updated.
		if (resultCode == RESULT_OK) {
			layoutnightlayclass.setBackgroundResource(R.color.blue19);
			dormFloorList.get(floorIndex).dormRoomList.get(roomIndex).roomStatus = "1";
		}
	}

	private void setListener() {
		// Only this button uses the activity's onClick; building and room clicks use their own
		// listeners.
		btn_buildinglist_ok.setOnClickListener(this);
	}

}
