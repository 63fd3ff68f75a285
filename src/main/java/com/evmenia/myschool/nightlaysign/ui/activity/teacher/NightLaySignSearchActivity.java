/*
 * Shows the dormitory bed-check sign-in results for one sponsorId at three levels: buildings as
 * radio buttons, floors in one list, and rooms with their students in another. A teacher can
 * filter by student name or sign status and, if allowed, change a student's status. Every request
 * goes through netConnect with this activity's handler and is tagged with an action code: 1
 * fetches buildings, 2 fetches rooms for the current buildId/floorId, and 3 edits one student's
 * status. A non-empty action 1 result selects the first building and its first floor, which fires
 * action 2; the action 2 result fills the room list. The search filters, selected ids and
 * edit-mode flag are shared fields that each request reads when it is built, so they must be set
 * before the matching call.
 */
package com.evmenia.myschool.nightlaysign.ui.activity.teacher;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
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
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.SignFloorAdapter;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All statically declared clickable views share the single onClick below, which branches on the
 * view id.
 */
public class NightLaySignSearchActivity extends BaseActivity implements OnClickListener{
	RelativeLayout myback;
	LinearLayout layout_search;
	EditText edit_search_context;
	ImageView text_search_delect;
	LinearLayout layout_signlist;
	LinearLayout layout_signsearch;
	LinearLayout layout_nightlay_nodate;
	LinearLayout list_title;
	TextView text_signsearch_attendance;
	TextView text_signsearch_leave;
	TextView text_signsearch_late;
	TextView text_signsearch_absences;
	TextView text_signsearch_notsign;
	Button btn_signsearch_update;
	Button btn_signsearch_complete;
	RadioGroup listview_building;
	ListView listview_hierarchy;
	ListView listview_studentList;
	/**
	 * Row layout of the student tapped most recently in the room list. It is set by the adapter
	 * callback just before getSignEdit and recolored when action 3 succeeds, so it always refers
	 * to the latest tap.
	 */
	private LinearLayout layoutnightlayclass;
	/**
	 * Buildings from the latest action 1 response, cleared and refilled in place so the same list
	 * object is kept.
	 */
	List<DormBuildInfo> list = new ArrayList<DormBuildInfo>();
	/**
	 * Rooms from the latest action 2 response. Entering edit mode re-renders this cached list
	 * without a new request.
	 */
	List<DormRoomInfo> dormRoomList = new ArrayList<DormRoomInfo>();
	NightLayClassAdapter nightLayClassAdapter;
	SignFloorAdapter signFloorAdapter;
	private String sponsorId;//候寝室签到ID
	private String buildId;//楼号ID
	private String floorId;//层数ID
	/**
	 * Status code for the pending edit, converted from the adapter's value by
	 * ParamInfo.getColorStatusStr. The action 3 success branch reuses it to pick the row color.
	 */
	private String signStatus;//签到状态
	private String studentNameSearch;//查询学生姓名
	/**
	 * Empty when the keyboard search key is used; otherwise the code sent by one of the five
	 * status filter labels.
	 */
	private String signStatusSearch;//查询签到状态
	private String studentCode;//学生身份证号
	/**
	 * When the stored value is "0", the update button is hidden, so edit mode can never be
	 * entered.
	 */
	private String hasChecked;//签到权限，"0"时不可修改
	/**
	 * Edit-mode flag handed to NightLayClassAdapter at construction. A change only takes effect
	 * the next time initClass builds a new adapter.
	 */
	private boolean onClick = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signsearch);
		((TextView)findViewById(R.id.head_title)).setVisibility(View.GONE);
		// initView must run first because setListener and initDate dereference the views.
		// setHandler runs before any request can be sent, and requests are only triggered by user
		// actions.
		initView();
		setListener();
		initDate();
		setHandler();
	}

	private void initView() {
		myback = (RelativeLayout)findViewById(R.id.myback);
		layout_search = (LinearLayout)findViewById(R.id.layout_search);
		edit_search_context = (EditText)findViewById(R.id.edit_search_context);
		text_search_delect = (ImageView)findViewById(R.id.text_search_delect);
		layout_signlist = (LinearLayout)findViewById(R.id.layout_signlist);
		layout_signsearch = (LinearLayout)findViewById(R.id.layout_signsearch);
		layout_nightlay_nodate = (LinearLayout)findViewById(R.id.layout_nightlay_nodate);
		list_title = (LinearLayout)findViewById(R.id.list_title);
		text_signsearch_attendance = (TextView)findViewById(R.id.text_signsearch_attendance);
		text_signsearch_leave = (TextView)findViewById(R.id.text_signsearch_leave);
		text_signsearch_late = (TextView)findViewById(R.id.text_signsearch_late);
		text_signsearch_absences = (TextView)findViewById(R.id.text_signsearch_absences);
		text_signsearch_notsign = (TextView)findViewById(R.id.text_signsearch_notsign);
		btn_signsearch_update = (Button)findViewById(R.id.btn_signsearch_update);
		btn_signsearch_complete = (Button)findViewById(R.id.btn_signsearch_complete);
		listview_building = (RadioGroup)findViewById(R.id.listview_building);
		listview_hierarchy = (ListView)findViewById(R.id.listview_hierarchy);
		listview_studentList = (ListView)findViewById(R.id.listview_studentList);
	}

	private void initDate() {
		sponsorId = getIntent().getStringExtra("sponsorId");
		hasChecked = SharedPreferencesConfig.getStringConfig(this, "hasChecked");
		if(hasChecked.equals("0")){
			btn_signsearch_update.setVisibility(View.GONE);
		}
		// The keyboard's search action searches by the typed name with no status filter. It
		// returns true to consume the event; other actions return false so default handling
		// continues.
		edit_search_context.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					studentNameSearch = edit_search_context.getText().toString();
					signStatusSearch = "";
					getSponsorBuildDetails();
					return true;
				}
				return false;
			}
		});
		// Focus switches panels: while the field has focus the filter panel shows, and when it
		// loses focus the result panel shows.
		edit_search_context.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					layout_signlist.setVisibility(View.GONE);
					layout_signsearch.setVisibility(View.VISIBLE);
				}else{
					layout_signlist.setVisibility(View.VISIBLE);
					layout_signsearch.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setListener() {
		layout_search.setVisibility(View.VISIBLE);
		// The watcher only shows or hides the clear icon; it does not start a search.
		edit_search_context.addTextChangedListener(new EditChangedListener());
		edit_search_context.setOnClickListener(this);
		text_search_delect.setOnClickListener(this);
		text_signsearch_attendance.setOnClickListener(this);
		text_signsearch_leave.setOnClickListener(this);
		text_signsearch_late.setOnClickListener(this);
		text_signsearch_absences.setOnClickListener(this);
		text_signsearch_notsign.setOnClickListener(this);
		btn_signsearch_update.setOnClickListener(this);
		btn_signsearch_complete.setOnClickListener(this);
		myback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clearing empties the text, makes the field unfocusable so it cannot grab focus until
		// tapped again, hides the keyboard and returns to the filter panel.
		if(v.getId() == R.id.text_search_delect){//取消
			edit_search_context.setText("");
			edit_search_context.setFocusable(false);
			imm.hideSoftInputFromWindow(edit_search_context.getWindowToken(), 0);//隐藏软键盘
			layout_signlist.setVisibility(View.GONE);
			layout_signsearch.setVisibility(View.VISIBLE);
		}else if(v.getId() == R.id.myback){//返回
			imm.hideSoftInputFromWindow(edit_search_context.getWindowToken(), 0);//隐藏软键盘
			finish();
		}else if(v.getId() == R.id.edit_search_context){
			edit_search_context.setFocusable(true);
			edit_search_context.setFocusableInTouchMode(true);
			edit_search_context.requestFocus();
			imm.showSoftInput(edit_search_context, InputMethodManager.SHOW_FORCED);
		}else if(v.getId() == R.id.text_signsearch_attendance){
			studentNameSearch = edit_search_context.getText().toString();
			signStatusSearch = "1";
			getSponsorBuildDetails();
		}else if(v.getId() == R.id.text_signsearch_leave){
			studentNameSearch = edit_search_context.getText().toString();
			signStatusSearch = "2";
			getSponsorBuildDetails();
		}else if(v.getId() == R.id.text_signsearch_late){
			studentNameSearch = edit_search_context.getText().toString();
			signStatusSearch = "3";
			getSponsorBuildDetails();
		}else if(v.getId() == R.id.text_signsearch_absences){
			studentNameSearch = edit_search_context.getText().toString();
			signStatusSearch = "4";
			getSponsorBuildDetails();
		}else if(v.getId() == R.id.text_signsearch_notsign){
			studentNameSearch = edit_search_context.getText().toString();
			signStatusSearch = "0";
			getSponsorBuildDetails();
		}else if(v.getId() == R.id.btn_signsearch_update){//修改
			onClick = true;
			initClass(dormRoomList);
			btn_signsearch_update.setVisibility(View.GONE);
			btn_signsearch_complete.setVisibility(View.VISIBLE);
		}else if(v.getId() == R.id.btn_signsearch_complete){//完成
			onClick = false;
			getSponsorRoomDetails();
			btn_signsearch_update.setVisibility(View.VISIBLE);
			btn_signsearch_complete.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 候寝室签到的楼层详情
	 */
	public void getSponsorBuildDetails(){
		showProgress("正在获取数据...");
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("sponsorId", sponsorId);
		params.put("signStatus", signStatusSearch);
		params.put("studentName", studentNameSearch);
		// Action code 1 is the value handleMsg switches on to parse the response as a building
		// list.
		NetParam param = new NetParam(this,UriConfig.SPONSORBUILD_DETAILS,params,handler,1,5);
		netConnect.addNet(param);
	}
	/**
	 * 候寝室签到的列表详情
	 */
	public void getSponsorRoomDetails(){
		showProgress("正在获取数据...");
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("sponsorId", sponsorId);
		// buildId and floorId come from the default selection in initBuilding/initHierarchy or
		// from a later building or floor tap. The same name and status filters are sent so the
		// rooms match the building search.
		params.put("buildId", buildId);
		params.put("floorId", floorId);
		params.put("signStatus", signStatusSearch);
		params.put("studentName", studentNameSearch);
		NetParam param = new NetParam(this,UriConfig.SPONSORROOM_DETAILS,params,handler,2,5);
		netConnect.addNet(param);
	}
	
	/**
	 * 候寝室签到
	 */
	public void getSignEdit(){
		showProgress("正在获取数据...");
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("sponsorId", sponsorId);
		// studentCode and signStatus are set by the room adapter callback immediately before this
		// call.
		params.put("studentSfzh", studentCode);//身份证号
		params.put("signStatus", signStatus);
		params.put("devUuid", "");
		NetParam param = new NetParam(this,UriConfig.SIGN_EDIT,params,handler,3,5);
		netConnect.addNet(param);
	}
	

	public void setHandler() {
		// The handler is assigned to the inherited field that every NetParam receives, so
		// responses arrive here keyed by action code.
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				// Closes the progress dialog that each request opens with showProgress.
				closeProgress();
			}

			@Override
			public void handleMsg(int action,String msg) {
				switch (action) {
					case 1:
						try {
							// The list is cleared before parsing. If parsing throws, it stays
							// empty, the screen is not updated and only a stack trace is printed.
							list.clear();
							JSONObject json = new JSONObject(msg);
							JSONArray jsonArray = json.getJSONArray("dormBuildList");
							List<DormBuildInfo> listsSearch = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DormBuildInfo>>() {}.getType());
							list.addAll(listsSearch);
							// A non-empty result renders the buildings, which chains into the
							// floor list and a room request. An empty result shows the server's
							// message and returns to the filter panel.
							if(list.size() > 0){
								initBuilding(list);
							}else{
								String message = json.getString("message");
								edit_search_context.setFocusable(false);
								imm.hideSoftInputFromWindow(edit_search_context.getWindowToken(), 0);//隐藏软键盘
								layout_signlist.setVisibility(View.GONE);
								layout_signsearch.setVisibility(View.VISIBLE);
								UiTool.showToast(NightLaySignSearchActivity.this, message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						try {
							dormRoomList.clear();
							JSONObject json = new JSONObject(msg);
							JSONArray jsonArray = json.getJSONArray("dormRoomList");
							List<DormRoomInfo> listsSearch = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DormRoomInfo>>() {}.getType());
							dormRoomList.addAll(listsSearch);
							// An empty room list keeps the result panel visible but swaps in the
							// no-data layout and hides the floor list and title row.
							if(dormRoomList.size() > 0){
								initClass(dormRoomList);
							}else{
								String message = json.getString("message");
								edit_search_context.setFocusable(false);
								imm.hideSoftInputFromWindow(edit_search_context.getWindowToken(), 0);//隐藏软键盘
								layout_signlist.setVisibility(View.VISIBLE);
								layout_signsearch.setVisibility(View.GONE);
								layout_nightlay_nodate.setVisibility(View.VISIBLE);
								list_title.setVisibility(View.GONE);
								listview_hierarchy.setVisibility(View.GONE);
								UiTool.showToast(NightLaySignSearchActivity.this, message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 3:
						String isSuccess;
						try {
							JSONObject json = new JSONObject(msg);
							isSuccess = json.getString("isSuccess");
							String message = json.getString("message");
							// Only "1" recolors the row, using the status stored when the row was
							// tapped. The message is shown whether or not the edit succeeded.
							if(isSuccess.equals("1")){//修改成功之后loading变色
								layoutnightlayclass.setBackgroundResource(ParamInfo.getColorStatus(signStatus));
							}
							UiTool.showToast(NightLaySignSearchActivity.this, message);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
			}
			
			@Override
			public void handNullMsg(int action) {
				super.handNullMsg(action);
			}
			
			@Override
			public void handleError() {
				super.handleError();
			}
		};
	}

	/**
	 * 显示楼号列表
	 */
	private void initBuilding(List<DormBuildInfo> list){
		// Old buttons are removed so repeated searches do not stack. For example, with 3 buildings
		// the buttons get ids 0, 1 and 2, button 0 is checked, buildId becomes the first
		// building's id and its floors are shown.
		listview_building.removeAllViews();
		int index = 0;
		for(final DormBuildInfo btnContext : list){//将列表内容显示在RadioButton上//设置展示的内容属性
			RadioButton radioBtn = new RadioButton(this);
			setRaidBtnAttribute(radioBtn,btnContext,index);
			if(index == 0){//默认第一个选中
				radioBtn.setChecked(true);
			}
			listview_building.addView(radioBtn);

			// The cast holds because setRaidBtnAttribute assigned LinearLayout.LayoutParams and
			// RadioGroup is a LinearLayout. The params are read back after addView to add 10-pixel
			// side margins.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioBtn.getLayoutParams();
			layoutParams.setMargins(10, 0, 10, 0);//设置成员之间的相对距离
			radioBtn.setLayoutParams(layoutParams);
			index++;
		}
		buildId = list.get(0).buildId;
		initHierarchy(list.get(0).dormFloorList);
	}	
	
	/**
	 * 显示层次列表
	 */
	private void initHierarchy(final List<DormFloorInfo> list){
		// Marks the first floor so the adapter highlights it. floorId then defaults to that floor
		// and the rooms are requested at once, so each building switch lands on its first floor.
		list.get(0).isCheck = true;
		signFloorAdapter = new SignFloorAdapter(this,list);
		listview_hierarchy.setAdapter(signFloorAdapter);
		signFloorAdapter.notifyDataSetChanged();
		listview_hierarchy.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A tap clears every floor's flag before setting the tapped one, so one row is
				// highlighted, then that floor's rooms are requested.
				for(int i = 0;i<list.size();i++){
					list.get(i).isCheck = false;
				} 
				list.get(position).isCheck = true;		
				signFloorAdapter.notifyDataSetChanged();
				floorId = list.get(position).floorId;
				getSponsorRoomDetails();
			}
		});
		floorId = list.get(0).floorId;
		getSponsorRoomDetails();
	}
	/**
	 * 显示班级列表
	 */
	private void initClass(final List<DormRoomInfo> list){
		// A new adapter is created on every call so it picks up the current edit-mode flag. The
		// call also resets the panels to show results and hides the keyboard.
		nightLayClassAdapter = new NightLayClassAdapter(this,list,onClick);
		listview_studentList.setAdapter(nightLayClassAdapter);
		nightLayClassAdapter.notifyDataSetChanged();
		layout_signlist.setVisibility(View.VISIBLE);
		layout_signsearch.setVisibility(View.GONE);
		layout_nightlay_nodate.setVisibility(View.GONE);
		listview_hierarchy.setVisibility(View.VISIBLE);
		list_title.setVisibility(View.VISIBLE);
		edit_search_context.setFocusable(false);
		imm.hideSoftInputFromWindow(edit_search_context.getWindowToken(), 0);//隐藏软键盘
		nightLayClassAdapter.setOnClickMyTextView(new NightLayClassAdapter.OnClickMyTextView() {
			@Override
			public void myTextViewClick(int position,int studentPosition,LinearLayout layoutLoading,String _signStatus) {
				// position selects the room and studentPosition the student inside it, both within
				// the list passed to initClass. Storing the row layout first lets the action 3
				// response recolor it.
				layoutnightlayclass = layoutLoading;
				signStatus = ParamInfo.getColorStatusStr(_signStatus);
				studentCode = list.get(position).studentList.get(studentPosition).studentSfzh;
				getSignEdit();
			}
		});
	}
	/**
	 * 定义RadioButton的属性
	 */
	private void setRaidBtnAttribute(RadioButton radioBtn, final DormBuildInfo btnContext,int index){
		if (radioBtn == null)
			return;
		// This background is later replaced by setBackground with background_radiobutton, so the
		// latter is the one shown. The transparent button drawable hides the radio circle.
		radioBtn.setBackgroundResource(R.drawable.radio_group_selector);//设置RadioButton的背景图片
		radioBtn.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
		Drawable drawable = this.getResources().getDrawable(R.drawable.background_radiobutton); 
		radioBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		radioBtn.setBackground(drawable); 
		radioBtn.setPadding(10, 0, 10, 20);//设置文字距离按钮四周的距离
		// The view id is the building's index in the list, so ids run from 0 to n-1.
		radioBtn.setId(index);
		radioBtn.setText(btnContext.buildName);
		radioBtn.setGravity(Gravity.CENTER);
		radioBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a building sets buildId and re-runs initHierarchy, which resets to that
				// building's first floor and requests its rooms.
				buildId = btnContext.buildId;
				initHierarchy(btnContext.dormFloorList);
			}
		});
		radioBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT));
	}
	/**
	 * 定义RadioButton的属性
	 */
	private void setRaidBtnHierarchy(RadioButton radioBtn, final DormFloorInfo btnContext,int index){
		// Builds a floor radio button centered horizontally; tapping it sets floorId and requests
		// that floor's rooms for the current buildId.
		if (radioBtn == null)
			return;
		radioBtn.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
		Drawable drawable = this.getResources().getDrawable(R.drawable.background_radiofloorbutton); 
		radioBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		radioBtn.setBackground(drawable); 
		radioBtn.setId(index);
		radioBtn.setText(btnContext.floorName);
		radioBtn.setGravity(Gravity.CENTER);
		radioBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				floorId = btnContext.floorId;
				getSponsorRoomDetails();
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		params.gravity = Gravity.CENTER_HORIZONTAL;
		radioBtn.setLayoutParams(params);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start/end and resume/pause analytics calls are paired across onResume and onPause
		// under the same page name so time on this screen is counted.
		MobclickAgent.onPageStart("NightLaySignSearchActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NightLaySignSearchActivity");
		MobclickAgent.onPause(this);
	}

	class EditChangedListener implements TextWatcher {		
		@Override
		public void onTextChanged(CharSequence text, int start, int before,int count) {}
		@Override
		public void beforeTextChanged(CharSequence text, int start,int count, int after) {}
		@Override
		public void afterTextChanged(Editable editable) {
			// The clear icon is visible only while StringTool.isNotNull accepts the text, so
			// emptying the field hides it again.
			if(StringTool.isNotNull(editable.toString())){
				text_search_delect.setVisibility(View.VISIBLE);
			}else{
				text_search_delect.setVisibility(View.GONE);
			}
		}
	}

}
