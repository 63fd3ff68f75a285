/*
 * Shows a student's header details and the list of check-in steps for that student, then opens the
 * page for a step the teacher taps. Replies come into one handler: type 1 refills the step list
 * and type 2 fills the header. The list is requested on every onResume. A tapped step's
 * redirectPage JSON supplies a class name or URL and a page type, which are passed with the
 * student id and the step's flowId to WelcomeTeacherMainActivity.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.WelcomeTeacherListAdapter;
import com.evmenia.myschool.welcomemodule.volunteer.entity.StudentInfoModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeTeacherListActivity extends BaseActivity implements
		android.widget.AdapterView.OnItemClickListener {
	private ListView listview;
	private WelcomeTeacherListAdapter mAdapter;
	/**
	 * Shared with the adapter and refilled in place, so a click position indexes the same order
	 * the rows are drawn in.
	 */
	private ArrayList<ScheduleModel> mSchedules = new ArrayList<>();
	private ScrollView scrollview;
	private String studentId;
	private TextView studentSex,unitName,majorName,gradeName,birthday,studentMz,studentZzmm,studentName;
	private SimpleDraweeView studentImg;
	
	private StudentInfoModel studentModel = new StudentInfoModel();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomemodule_welcome_teacher_list);
		studentId = getIntent().getStringExtra("studentId");
		initView();
		// The handler must be set before getStudentInfo builds its NetParam, because NetParam
		// takes the handler's current value.
		setHandler();
		getStudentInfo();
	}

	private void getStudentInfo() {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("token", GlobalParams.getUserPassword());
		mapParams.put("studentId", studentId);
		NetParam netParam = new NetParam(this, "/welcomeintegratedapi/get_student_head_detail_info",
				mapParams, handler, 2);
		// The header request uses a new NetConnect, while getList uses the inherited netConnect
		// field.
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Refetched on each resume, so the step statuses update after the teacher returns from a
		// step page.
		getList();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		mAdapter = new WelcomeTeacherListAdapter(this,mSchedules);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		
		studentSex = (TextView) findViewById(R.id.studentSex);
		unitName = (TextView) findViewById(R.id.unitName);
		majorName = (TextView) findViewById(R.id.majorName);
		gradeName = (TextView) findViewById(R.id.gradeName);
		birthday = (TextView) findViewById(R.id.birthday);
		studentMz = (TextView) findViewById(R.id.studentMz);
		studentZzmm = (TextView) findViewById(R.id.studentZzmm);
		studentName = (TextView) findViewById(R.id.studentName);
		studentImg = (SimpleDraweeView) findViewById(R.id.studentImg);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
	}
	private void getList() {
		// 向服务器请求数据
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("token", GlobalParams.getUserPassword()); 
		mapParams.put("studentId", studentId);	
		// Tagged 1, so the reply is read as the step list.
		NetParam netParam = new NetParam(this, "/welcomebaseapi/get_remote_status_by_teacher",
				mapParams, handler, 1);
		netConnect.addNet(netParam);
	}

	private void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(final int handleType, final String msg) {
				CommonTool.showLog(handleType + msg);
				closeProgress();
				switch (handleType) {
				case 1:
					// 获取状态列表
					ArrayList<ScheduleModel> list =  (ArrayList<ScheduleModel>) JsonTool.paraseObject(msg, new TypeToken<ArrayList<ScheduleModel>>(){}.getType());
					mSchedules.clear();
					mSchedules.addAll(list);
					mAdapter.notifyDataSetChanged();
					break;
				case 2:
					//获取报到信息
					Gson gson = new Gson();
					studentModel = gson.fromJson(msg, StudentInfoModel.class);
					setHeadData();
					// Posted with a 100 ms delay so the scroll to the top runs after the header
					// views have been updated.
					scrollview.postDelayed(new Runnable() {
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_UP);
						}
					}, 100);
					break;
				default:
					break;
				}
			}
		};
	}
	
	private void setHeadData() {
		studentSex.setText(studentModel.getStudentInfo().getStudentSex());
		unitName.setText(studentModel.getStudentInfo().getUnitName());
		majorName.setText(studentModel.getStudentInfo().getMajorName());
		gradeName.setText(studentModel.getStudentInfo().getGradeName());
		birthday.setText(studentModel.getStudentInfo().getBirthday());
		studentMz.setText(studentModel.getStudentInfo().getStudentMz());
		studentZzmm.setText(studentModel.getStudentInfo().getStudentZzmm());
		studentName.setText(studentModel.getStudentInfo().getStudentName());
		// The image string is parsed as a URI and loaded by the Fresco view.
		studentImg.setImageURI(Uri.parse(studentModel.getStudentInfo().getStudentImg()));
	}
	public void back(View v){
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String redirectPage = mSchedules.get(position).getRedirectPage();
		String className = null;
		// This starting value of 1 is always replaced by optInt below, which returns 0 when
		// "pageType" is absent.
		int pageType = 1;
		try {
			JSONObject jsonObject = new JSONObject(redirectPage);
			// getString throws when the key is missing, and the catch then returns, so a bad or
			// incomplete redirectPage makes the tap do nothing.
			className = jsonObject.getString("andorid");
			// Example: {"andorid":"a.b.StepFragment","pageType":2} gives pageType 2, which the
			// main activity treats as a web page with className as its URL. With no "pageType",
			// the value 0 makes it load the class.
			pageType = jsonObject.optInt("pageType");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(WelcomeTeacherListActivity.this,WelcomeTeacherMainActivity.class);
		intent.putExtra("className", className);
		intent.putExtra("studentId", studentId);
		intent.putExtra("pageType", pageType);
		// The flowId of the tapped step is forwarded, and the main activity puts it into the
		// fragment's arguments.
		intent.putExtra("flowId", mSchedules.get(position).getFlowId());
		startActivity(intent);
	}
}
