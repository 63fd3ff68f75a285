/*
 * Shows one student's details to a volunteer, with the student chosen by the "studentId" Intent
 * extra. onCreate binds the views, installs the handler and then sends three requests that share
 * one parameter map. Their tags 1, 2 and 3 let handleMsg route each JSON response to the header
 * card, the arrival fields or the horizontal schedule list. The confirm button is shown only when
 * the student's isMeet value is "1". Confirming its dialog sends request 4, and the screen closes
 * when the server answers isSucced true.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ArriveModel;
import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;
import com.evmenia.myschool.welcomemodule.volunteer.entity.StudentInfoModel;
import com.evmenia.myschool.welcomemodule.volunteer.ui.adapter.VolunteerListViewAdapter;
import com.evmenia.myschool.welcomemodule.volunteer.ui.view.HorizontalListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 志愿者功能模块
 */
public class InfoByStudentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read from the launching Intent in onCreate and sent as the studentId parameter of every
	 * request here, both the initial loads and the confirm.
	 */
	private String studentId;
	/**
	 * Replaced by the Gson result of request 1. setHeadData and the dial action both read its
	 * nested student info.
	 */
	private StudentInfoModel studentModel = new StudentInfoModel();
	private ArriveModel arriveModel = new ArriveModel();

	/**
	 * Backing list shared with mAdapter. Case 3 clears and refills this same instance, so the
	 * adapter never needs a new reference.
	 */
	private ArrayList<ScheduleModel> lists = new ArrayList<ScheduleModel>();
	private Button confirm;
	private HorizontalListView listview;
	private VolunteerListViewAdapter mAdapter;

	/**
	 * Order matters: initView creates mAdapter and the views the callbacks write to, and
	 * setHandler must run before getInitData because each NetParam is built with the handler
	 * field's current value.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomemodule_info_by_student);
		studentId=getIntent().getStringExtra("studentId");
		initView();
		setHandler();
		getInitData();
	}

	/**
	 * The token parameter is filled from GlobalParams.getUserPassword(). The tags 1, 2 and 3
	 * passed to NetParam are the index values handleMsg switches on.
	 */
	private void getInitData() {
		Map<String, String> activityisCollectionParams = new HashMap<String, String>();
		// 用户名和密码标识
		activityisCollectionParams.put("token",
				GlobalParams.getUserPassword());
		activityisCollectionParams.put("studentId", studentId);
		NetParam paramx = new NetParam(this, "/welcomeintegratedapi/get_student_head_detail_info",
				activityisCollectionParams, handler, 1);
		netConnect.addNet(paramx);
		
		NetParam param1 = new NetParam(this,
				"/welcomeintegratedapi/get_arrive_school_type_info",
				activityisCollectionParams, handler, 2);
		netConnect.addNet(param1);
		
		NetParam param2 = new NetParam(this,
				"/welcomebaseapi/get_remote_welcome_status_list",
				activityisCollectionParams, handler, 3);
		netConnect.addNet(param2);

	}

	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int index, String result) {
				CommonTool.showLog("InfoByStudentLog" + index + result);
				Gson gson = new Gson();
				// Any parse or view error in a branch is caught and only printed, so a bad
				// response leaves whatever was already shown in place.
				try {
					switch (index) {
					case 1:
						studentModel = gson.fromJson(result,
								StudentInfoModel.class);
						setHeadData();
						break;
						
					case 2:
						arriveModel = gson.fromJson(result,
								ArriveModel.class);
						setArriveData();
						break;
						
					case 3:
						// Unlike cases 1 and 2, this response body is parsed as a bare JSON array
						// of schedule entries rather than a single object.
						ArrayList<ScheduleModel> taskList = (ArrayList<ScheduleModel>) JsonTool.paraseObject(
								result,
								new TypeToken<ArrayList<ScheduleModel>>() {
								}.getType());
						lists.clear();
						lists.addAll(taskList);
						// mAdapter.update() returns a position that the list is scrolled to 200 ms
						// later. index2 is final so that the posted Runnable can capture it.
						final int index2 = mAdapter.update();
						mAdapter.notifyDataSetChanged();
						listview.postDelayed(new Runnable() {
							@Override
							public void run() {
								listview.setSelection(index2);
							}
						}, 200);
						break;
						
					case 4:
						// Closes the progress shown by dialogClickOk. The server message is
						// toasted either way, and optBoolean reads a missing isSucced as false,
						// which keeps the screen open.
						closeProgress();
						JSONObject jsonObject = new JSONObject(result);
						String message = jsonObject.optString("message");
						boolean isSucced = jsonObject.optBoolean("isSucced");
						UiTool.showToast(InfoByStudentActivity.this, message);
						if (isSucced) {
							finish();
						}
						break;

					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		};

	}
	/**
	 * Bound in initView; setHeadData and setArriveData only write text into them.
	 */
	private TextView head_name,head_phone,info_sex,info_ksh,info_majorName,info_unitName,
	arriveType,arrivePeopleCount,arriveTime,arriveAddress,dormitoryAddress;
	private LinearLayout tophone;
	private SimpleDraweeView head_img;
	private void setArriveData() {
		arriveType.setText(arriveModel.getArriveType());
		arrivePeopleCount.setText(arriveModel.getArrivePeopleCount());
		arriveTime.setText(arriveModel.getArriveTime());
		arriveAddress.setText(arriveModel.getArriveAddress());
	}

	private void setHeadData() {
		// The image is loaded only when StringTool.isNotNull accepts the URL; otherwise head_img
		// keeps its layout default.
		if (StringTool.isNotNull(studentModel.getStudentInfo().getStudentImg())) {
			head_img.setImageURI(Uri.parse(studentModel.getStudentInfo().getStudentImg()));
		}
		head_name.setText(studentModel.getStudentInfo().getStudentName());
		String studentPhone = studentModel.getStudentInfo().getStudentPhone();
		// A null or empty phone leaves head_phone blank and tophone at its layout visibility, so
		// the dial row is revealed only when a number exists.
		if (TextUtils.isEmpty(studentPhone)) {
		} else {
			head_phone.setText(studentPhone);
			tophone.setVisibility(View.VISIBLE);
		}
		// Only the exact string "1" reveals confirm. Any other value, null included, leaves the
		// button as the layout defines it.
		if ("1".equals(studentModel.getStudentInfo().getIsMeet())) {
			confirm.setVisibility(View.VISIBLE);
		}
		
		info_sex.setText(studentModel.getStudentInfo().getStudentSex());
		info_ksh.setText(studentModel.getStudentInfo().getKsh());
		info_majorName.setText(studentModel.getStudentInfo().getMajorName());
		info_unitName.setText(studentModel.getStudentInfo().getUnitName());
		dormitoryAddress.setText(studentModel.getStudentInfo().getDormitoryAddress());
	}

	private void initView() {
		confirm = (Button)findViewById(R.id.confirm);
		listview = (HorizontalListView) findViewById(R.id.listview);
		// The adapter wraps the shared lists instance here, before any response can fill it.
		mAdapter = new VolunteerListViewAdapter(this,
				lists);
		listview.setAdapter(mAdapter);
		
		tophone = (LinearLayout)findViewById(R.id.tophone);
		
		head_name = (TextView)findViewById(R.id.head_name);
		head_phone = (TextView)findViewById(R.id.head_phone);
		dormitoryAddress = (TextView)findViewById(R.id.dormitoryAddress);
		head_img = (SimpleDraweeView)findViewById(R.id.head_img);
		
		info_sex = (TextView)findViewById(R.id.info_sex);
		info_ksh = (TextView)findViewById(R.id.info_ksh);
		info_majorName = (TextView)findViewById(R.id.info_majorName);
		info_unitName = (TextView)findViewById(R.id.info_unitName);
		
		arriveType = (TextView)findViewById(R.id.arriveType);
		arrivePeopleCount = (TextView)findViewById(R.id.arrivePeopleCount);
		arriveTime = (TextView)findViewById(R.id.arriveTime);
		arriveAddress = (TextView)findViewById(R.id.arriveAddress);
		
		tophone.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	/**
	 * Takes a View so it matches a click-handler signature; it only closes the screen.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			showDialog("是否带领该学生完成了报到？");
			break;
		case R.id.tophone:
			// ACTION_DIAL opens the dialer with the number filled in, using the phone string
			// exactly as received, and does not place the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + studentModel.getStudentInfo().getStudentPhone())));
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * The dialog cannot be cancelled by back or by an outside tap. Only the positive button goes
	 * on to dialogClickOk; the neutral button just dismisses it.
	 */
	protected void showDialog(String msg) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialogClickOk();
					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).setCancelable(false).show();
	}
	private void dialogClickOk() {
		// The progress shown here is closed by handler case 4 when the update response arrives.
		showProgress();
		Map<String, String> activityisCollectionParams = new HashMap<String, String>();
		// 用户名和密码标识
		activityisCollectionParams.put("token",
				GlobalParams.getUserPassword());
		activityisCollectionParams.put("studentId", studentId);
		
		NetParam paramx = new NetParam(this, "/welcomeintegratedapi/update_student_report_by_voluntter",
				activityisCollectionParams, handler, 4);
		netConnect.addNet(paramx);
	}
}
