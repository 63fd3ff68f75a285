/*
 * Lets the user pick a dormitory room by drilling through campus, building, floor and room, then
 * returns the room ID and a readable label to the caller. Each level is fetched with its own
 * request type (1 to 4), and each handler branch selects the first entry and requests the next
 * level, so one campus answer chains down to a preselected room. The current* fields hold the
 * selection that requests send and that the Done button returns. Campus and floor choices are
 * RadioButtons built at runtime, while buildings and rooms use adapters whose beans carry an
 * isCheck flag.
 */
package com.evmenia.myschool.payment.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.entity.DormFloorInfo;
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.NightLayBuildingAdapter;
import com.evmenia.myschool.payment.config.UriConfig;
import com.evmenia.myschool.payment.entity.PaymentBuildingBean;
import com.evmenia.myschool.payment.entity.PaymentRoomBean;
import com.evmenia.myschool.payment.entity.PaymentXiaoQuBean;
import com.evmenia.myschool.payment.ui.adapter.PaymentLoudongAdapter;
import com.evmenia.myschool.payment.ui.adapter.PaymentRoomAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName：paymentBuildingListActivity
 * @Description: 宿舍选择
 */
public class paymentBuildingListActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The header button, relabelled "完成", confirms the selection.
	 */
	TextView text_head_delect;
	RadioGroup listview_building;// 切换校区布局
	GridView listview_studentList;// 房间列表布局
	ListView listview_loudong;// 楼栋列表布局
	RadioGroup layout_buildingall;// 楼层布局
	LinearLayout layout_buildinglist_nolistlayout, layout_buildinglist; // 无楼栋布局

	List<PaymentXiaoQuBean> list = new ArrayList<PaymentXiaoQuBean>();// 校区集合
	/**
	 * Buildings are stored as DormFloorInfo, with floorId holding the building ID and floorName
	 * its name.
	 */
	List<DormFloorInfo> buildInfoList = new ArrayList<DormFloorInfo>();// 楼栋信息集合
	/**
	 * Each floor string serves both as the ID sent in requests and as the name shown.
	 */
	List<String> dormFloorList = new ArrayList<String>();// 楼层信息集合
	List<PaymentRoomBean> roomList = new ArrayList<PaymentRoomBean>();// 房间信息集合
	List<String> resList = new ArrayList<String>();

	PaymentRoomAdapter roomAdapter;// 房间信息适配器
	BaseAdapter signFloorAdapter;// 楼栋信息适配器
	public String currentXiaoqu = "";// 当前校区ID
	public String currentBuilding = "";// 当前楼栋ID
	/**
	 * Building, floor and room names joined into the label returned by the Done button.
	 */
	public String currentBuildingName = "",currentFloorName = "",currentRoomName = "";// 当前楼栋名称
	public String currentFloor = "";// 当前楼层
	/**
	 * Empty means no room is chosen, which makes the Done button show a toast and stay open.
	 */
	public String currentRoom = "";// 当前房间

	NightLayBuildingAdapter nightLayBuildingAdapter;
	PaymentLoudongAdapter loudongAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_building_list);
		TextView topTitle = (TextView) findViewById(R.id.head_title);
		topTitle.setText("选择宿舍");
		initView();
		setListener();
		// Must run before getXiaoQuList, since the NetParam built there takes the current handler
		// field.
		setHandler();
		getXiaoQuList();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		text_head_delect = (TextView) findViewById(R.id.text_head_delect);
		text_head_delect.setText("完成");
		listview_building = (RadioGroup) findViewById(R.id.listview_building);// 切换校区布局
		listview_studentList = (GridView) findViewById(R.id.listview_studentList);// 房间列表布局
		listview_loudong = (ListView) findViewById(R.id.listview_loudong);// 楼栋列表布局
		layout_buildingall = (RadioGroup) findViewById(R.id.layout_buildingall);// 楼层布局
		layout_buildinglist_nolistlayout = (LinearLayout) findViewById(R.id.layout_buildinglist_nolistlayout);// 无楼栋布局
		layout_buildinglist = (LinearLayout) findViewById(R.id.layout_buildinglist);// 楼栋列表布局

		text_head_delect.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化监听
	 */
	private void setListener() {
		text_head_delect.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_head_delect:// 完成
			Intent intent = new Intent(paymentBuildingListActivity.this, PayingActivity.class);
			CommonTool.showLog("currentBuildingName == "+currentBuildingName);
			CommonTool.showLog("currentBuilding == "+currentBuilding);
			CommonTool.showLog("currentFloor == "+currentFloor);
			CommonTool.showLog("currentFloorName == "+currentFloorName);
			CommonTool.showLog("currentRoom == "+currentRoom);
			CommonTool.showLog("currentRoomName == "+currentRoomName);
			// Only a chosen room allows finishing; a building or floor alone is not enough.
			if(StringTool.isNotNull(currentRoom)){
				intent.putExtra("roomId", currentRoom);
				// Label is building, floor, "层", room, each trimmed: building "3号楼", floor "2",
				// room "201" gives "3号楼2层201".
				intent.putExtra("room", currentBuildingName.trim() + currentFloorName.trim() + "层" + currentRoomName.trim());
				setResult(RESULT_OK, intent);
				finish();
			}else{
				UiTool.showToast(paymentBuildingListActivity.this, "请选择宿舍！");
			}
			break;

		default:
			break;
		}
	}

	/***
	 * 获取校区列表
	 */
	public void getXiaoQuList() {
		showProgress("正在获取数据...");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		// Request type 1 routes the response to the campus branch of handleMsg.
		NetParam netParam = new NetParam(paymentBuildingListActivity.this,
				Constant.BASE_URL + UriConfig.GET_XIAOQU_list, param, handler,
				1, 5);
		netConnect.addNet(netParam);
	}
  
	/***
	 * 获取楼栋列表
	 */
	public void getBuildingList() {
		showProgress("正在获取数据...");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		// Sends whatever campus is current, so callers set currentXiaoqu first.
		param.put("xiaoquId", currentXiaoqu);
		// Request type 2 routes the response to the building branch.
		NetParam netParam = new NetParam(paymentBuildingListActivity.this,
				Constant.BASE_URL + UriConfig.GET_BUILDING_list, param, handler,
				2, 5);
		netConnect.addNet(netParam);
	}

	/***
	 * 获取楼层列表
	 */
	public void getFloarList() {
		showProgress("正在获取数据...");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("loudongId", currentBuilding);
		// Request type 3 routes the response to the floor branch.
		NetParam netParam = new NetParam(paymentBuildingListActivity.this,
				Constant.BASE_URL + UriConfig.GET_FLOAR_list, param, handler,
				3, 5);
		netConnect.addNet(netParam);
	}

	/***
	 * 获取房间列表
	 */
	public void getRoomList() {
		showProgress("正在获取数据...");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("loudongId", currentBuilding);
		// Needs both the current building and floor, so rooms always match the last building and
		// floor chosen.
		param.put("floorId", currentFloor);
		// Request type 4 routes the response to the room branch.
		NetParam netParam = new NetParam(paymentBuildingListActivity.this,
				Constant.BASE_URL + UriConfig.GET_ROOM_list, param, handler,
				4, 5);
		netConnect.addNet(netParam);
	}

	/**
	 * @Title: setHandler
	 * @Description:获取相关数据
	 */
	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handleMsg(int reqType, String content) {
				switch (reqType) {
				case 1:// 校区列表
					try {
						// Cleared before parsing, so a failed parse leaves the campus list empty
						// and the campus bar as it was.
						list.clear();
						JSONObject object = new JSONObject(content);
						JSONArray json = object.getJSONArray("resultMap");
						List<PaymentXiaoQuBean> currentList = gson.fromJson(
								json.toString(),
								new TypeToken<List<PaymentXiaoQuBean>>() {
								}.getType());
						list.addAll(currentList);
						initXiaoQuView(list);
						// The first campus becomes current and triggers the building request; an
						// empty list stops the chain here.
						if(list != null && list.size() >0){
							currentXiaoqu = list.get(0).xiaoquId;
							getBuildingList();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:// 楼栋列表
					try {
						buildInfoList.clear();
						JSONObject object2 = new JSONObject(content);
						JSONArray json2 = object2.getJSONArray("resultMap");
						// This local list shadows the campus field inside this case.
						List<PaymentBuildingBean> list = gson.fromJson(
								json2.toString(),
								new TypeToken<List<PaymentBuildingBean>>() {
								}.getType());
						for (PaymentBuildingBean bean : list) {
							DormFloorInfo info = new DormFloorInfo();
							// Copies the building ID and name into DormFloorInfo's floor fields so
							// PaymentLoudongAdapter can show them.
							info.floorId = bean.loudongId;
							info.floorName = bean.loudong;
							buildInfoList.add(info);
						}
						initLouDongView(buildInfoList);
						// With buildings, the first one is selected and its floors are requested
						// next.
						if(buildInfoList != null && buildInfoList.size() >0){
							layout_buildinglist.setVisibility(View.VISIBLE);
							layout_buildinglist_nolistlayout.setVisibility(View.GONE);
							currentBuilding = buildInfoList.get(0).floorId;
							currentBuildingName = buildInfoList.get(0).floorName;
							getFloarList();
						}else{
							layout_buildinglist.setVisibility(View.GONE);
							layout_buildinglist_nolistlayout.setVisibility(View.VISIBLE);
							// With no buildings, every lower selection is cleared and the floor
							// bar and room grid are rebuilt empty, so Done cannot return a room
							// from an earlier campus.
							currentBuilding = currentBuildingName = "";
							currentFloor = currentFloorName = "";
							currentRoom = currentRoomName = "";
							dormFloorList.clear();
							createImgView();
							roomList.clear();
							initClass(roomList);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:// 楼层列表
					try {
						dormFloorList.clear();
						JSONObject object3 = new JSONObject(content);
						JSONArray json3 = object3.getJSONArray("resultMap");
						List<String> currentList = gson.fromJson(
								json3.toString(),
								new TypeToken<List<String>>() {
								}.getType());
						dormFloorList.addAll(currentList);
						createImgView();
						// An empty floor list stops the chain without requesting rooms.
						if(dormFloorList != null && dormFloorList.size() >0){
							// The same string fills both the ID and the name.
							currentFloor = dormFloorList.get(0);
							currentFloorName = dormFloorList.get(0);
							getRoomList();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:// 房间列表
					try {
						roomList.clear();
						JSONObject object4 = new JSONObject(content);
						JSONArray json4 = object4.getJSONArray("resultMap");
						List<PaymentRoomBean> list = gson.fromJson(
								json4.toString(),
								new TypeToken<List<PaymentRoomBean>>() {
								}.getType());
						roomList.addAll(list);
						// Reset first, so an empty room list leaves no room selected.
						currentRoom = "";
						currentRoomName = "";
						if (roomList.size() > 0) {
							// The first room is checked in its bean so the grid highlights the
							// room that currentRoom already names.
							roomList.get(0).isCheck = true;
							currentRoom = roomList.get(0).roomId;
							currentRoomName =  roomList.get(0).room;
						}
						initClass(roomList);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}

			// Both overrides only defer to BaseHandler.
			@Override
			public void handNullMsg(int reqType) {
				super.handNullMsg(reqType);
			}

			@Override
			public void handleError() {// 请求错误
				super.handleError();
			}
		};
	}
	
	
	/***
	 * 生成楼层布局
	 */
	private void createImgView() {
		// Rebuilds the floor bar from dormFloorList; button IDs run 0, 1, 2… and match each
		// floor's list index.
		layout_buildingall.removeAllViews();
		for (int i = 0,id = 0; i < dormFloorList.size(); i++) {
			final String floorName = dormFloorList.get(i);
			final RadioButton button = new RadioButton(this);
			setFloorRadioBtnAttribute(button, floorName, id);
			if(id == 0){
				// Checked before the change listener is attached, so this does not request rooms;
				// the floor branch of handleMsg does that for the first floor itself.
				button.setChecked(true);
			}
			layout_buildingall.addView(button);
			// The cast holds because setFloorRadioBtnAttribute gave the button LinearLayout
			// params, and RadioGroup's own params extend LinearLayout's.
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) button
					.getLayoutParams();
			ll.setMargins(10, 0, 10, 0);
			button.setLayoutParams(ll);
			
			button.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener(){
				
				 @Override
			        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					 
					// Checking a floor makes it current, requests its rooms and turns it blue;
					// unchecking turns it gray.
					if(isChecked){
						currentFloorName = currentFloor = floorName;
						getRoomList();
						button.setBackground(getResources().getDrawable(R.drawable.blue_circle_shape));
					}else{
						button.setBackground(getResources().getDrawable(R.drawable.gray_circle_shape));						
					}
			     } 
			});
			
			id++;
		}

	}
	
	/***
	 * 生成校区信息布局
	 */
	private void initXiaoQuView(List<PaymentXiaoQuBean> list) {
		// Rebuilds the campus bar; the first button is checked before its listener is attached, so
		// the campus branch alone requests its buildings.
		listview_building.removeAllViews();
		for (int i = 0,id = 0; i < list.size(); i++) {
			final PaymentXiaoQuBean xiaoQu = list.get(i);
			final RadioButton button = new RadioButton(this);
			setRaidBtnAttribute(button, xiaoQu ,id);
			if(id == 0){
				button.setChecked(true);
			}
			listview_building.addView(button);
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) button
					.getLayoutParams();
			ll.setMargins(10, 0, 10, 0);
			button.setLayoutParams(ll);
			
			button.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener(){
				
				 @Override
			        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					 
					if(isChecked){
						// Checking a campus makes it current and reloads buildings, which cascades
						// down to floors and rooms.
						currentXiaoqu = xiaoQu.xiaoquId;
						getBuildingList();
					}
			     } 
			});
			
			id++;
		}
	}

	/***
	 * 生成楼栋信息布局
	 */
	@SuppressWarnings("unchecked")
	private void initLouDongView(final List  list) {
		// Takes a raw list of DormFloorInfo; only the first building is flagged, matching the
		// currentBuilding set in the building branch.
		for (int i = 0; i < list.size(); i++) {
			((DormFloorInfo) list.get(i)).isCheck = false;
		}
		if (list.size() > 0) {
			((DormFloorInfo) list.get(0)).isCheck = true;
		}
		signFloorAdapter = new PaymentLoudongAdapter(this, list);
		listview_loudong.setAdapter(signFloorAdapter);
		listview_loudong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Moves the single check flag to the tapped building, rebuilds the adapter so the
				// highlight shows, and requests that building's floors.
				for (int i = 0; i < list.size(); i++) {
					((DormFloorInfo) list.get(i)).isCheck = false;
				}
				((DormFloorInfo) list.get(position)).isCheck = true;
				signFloorAdapter = new PaymentLoudongAdapter(
						paymentBuildingListActivity.this, list);
				listview_loudong.setAdapter(signFloorAdapter);
				signFloorAdapter.notifyDataSetChanged();
				currentBuilding = ((DormFloorInfo) list.get(position)).floorId;
				currentBuildingName = ((DormFloorInfo) list.get(position)).floorName;
				getFloarList();
			}
		});
	}

	/**
	 * @Title: setRaidBtnAttribute
	 * @Description:设置校区按钮属性
	 * @param button
	 * @param btnContent
	 */
	private void setRaidBtnAttribute(final RadioButton button,
			final PaymentXiaoQuBean btnContent, int id) {
		// A null button is skipped with no attributes set.
		if (button == null) {
			return;
		}
		button.setBackgroundResource(R.drawable.radio_group_selector);
		ColorStateList colorStateList = getResources().getColorStateList(
				R.drawable.color_radiobutton);

		button.setTextColor(colorStateList);

		Drawable background = getResources().getDrawable(
				R.drawable.background_radiobutton);

		// A transparent button drawable hides the radio circle, so only the styled background and
		// text show.
		button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		button.setBackground(background);
		button.setPadding(10, 0, 10, 20);
		// The ID equals the button's index in the RadioGroup, which uses these IDs to track the
		// checked button.
		button.setId(id);
		button.setText(btnContent.xiaoqu);
		button.setGravity(Gravity.CENTER);
		// A click also makes this campus current and reloads buildings, even when it was already
		// checked.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				currentXiaoqu = btnContent.xiaoquId;
				getBuildingList();
			}
		});

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(layoutParams);
	}

	/***
	 * 设置按钮属性
	 * 
	 * @param codeBtn
	 * @param btnContent
	 */
	private void setFloorRadioBtnAttribute(final RadioButton codeBtn,
			final String btnContent, int id) {
		if (codeBtn == null) {
			return;
		}
		// Background follows the check state at call time; from createImgView the button is new
		// and unchecked.
		if(codeBtn.isChecked()){
			codeBtn.setBackground(getResources().getDrawable(R.drawable.blue_circle_shape));
		}else{
			codeBtn.setBackgroundResource(R.drawable.gray_circle_shape);
		}
		codeBtn.setTextColor(getResources().getColor(R.color.payment_text_gray));
		getResources();

		codeBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		codeBtn.setPadding(20, 20, 20, 20);
		codeBtn.setId(id);
		// Names containing "其他" are shown as is, others get "层": "3" shows as "3层".
		if (btnContent.contains("其他")) {
			codeBtn.setText(btnContent);
		} else {
			codeBtn.setText(btnContent + "层");
		}
		codeBtn.setGravity(Gravity.CENTER);
		codeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clearCheck unchecks every floor button, and the final setChecked leaves this one
				// checked, which fires the change listener from createImgView that also sets the
				// floor and calls getRoomList.
				layout_buildingall.clearCheck();
				currentFloorName = currentFloor = btnContent;
					getRoomList();
				codeBtn.setChecked(!codeBtn.isChecked());
			}
		});
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		codeBtn.setLayoutParams(layoutParams);
	}

	/**
	 * @Title: initClass
	 * @Description:生成房间列表布局
	 * @param list
	 */
	private void initClass(final List<PaymentRoomBean> list) {
		// Both callers pass roomList itself, so the adapter and the click handler share one list.
		roomAdapter = new PaymentRoomAdapter(this, roomList);
		listview_studentList.setAdapter(roomAdapter);
		listview_studentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Tapping the checked room clears the selection, so Done then shows a toast.
				if(roomList.get(position).isCheck){
					roomList.get(position).isCheck = false;
					roomAdapter.notifyDataSetChanged();
					currentRoom = "";
					currentRoomName = "";
					
				}else{
					// Otherwise the check moves to the tapped room, keeping at most one room
					// flagged.
					for (int i = 0; i < roomList.size(); i++) {
						roomList.get(i).isCheck = false;
					}
					roomList.get(position).isCheck = true;
					roomAdapter.notifyDataSetChanged();
					currentRoom = roomList.get(position).roomId;
					currentRoomName = roomList.get(position).room;
				}
			}
		});
	}

}
