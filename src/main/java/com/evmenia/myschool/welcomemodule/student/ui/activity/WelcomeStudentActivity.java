/*
 * Landing screen of the student welcome module. onCreate queues three requests that need no token:
 * report info HTML (type 2) loaded into the WebView, campus entries (type 3) appended to list1,
 * and other transactions (type 4) appended to list2. Each onResume asks whether this is the
 * student's first use (type 1). That reply enables the report button and sets isFirst, which
 * decides whether the button opens WelcomeListActivity or WelcomeMainActivity. The image buttons
 * map by position in ids and ids2 to entries in list1 and list2 and open them in WebViewActivity.
 * Some labels, visibility and service targets depend on the application package name.
 */
package com.evmenia.myschool.welcomemodule.student.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolinfomationcard.ui.InfomationCardReservationActivity;
import com.evmenia.myschool.schoolinfomationcard.ui.SchoolInfomationCardActivity;
import com.evmenia.myschool.welcomemodule.volunteer.ui.activity.MyVolunteerActivity;
import com.evmenia.myschool.welcomemodule.volunteer.ui.view.CodeDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeStudentActivity extends BaseActivity implements View.OnClickListener {
	private TextView report;
	private TextView myvolunteer;
	private TextView mycode;
	private WebView webview;
	/**
	 * Set from the server reply and 0 until then; 0 sends the report button to the step list.
	 */
	private int isFirst;
	
	/**
	 * Order matters: ids[i] opens list1.get(i), so this order has to match the order of the
	 * server's campus list.
	 */
	private int[] ids = {R.id.introduce, R.id.schoolmap,R.id.schoolinfo,R.id.waytoschool,R.id.schoollife};
	/**
	 * Same position rule for list2; service is index 2.
	 */
	private int[] ids2 = {R.id.report_info,R.id.transactionapplication,R.id.service};
	
	/**
	 * Filled once from the onCreate requests. Entries are appended, never cleared.
	 */
	private ArrayList<IntroduceModel> list1 = new ArrayList<IntroduceModel>();
	private ArrayList<IntroduceModel> list2 = new ArrayList<IntroduceModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomemodule_welcome_student);
		initView();
		setHandler();
		getData();
	}

	private void getData() {
		getInformation();
		getSchoolInfo();
		getSchoolWork();
	}

	private void getSchoolWork() {
		Map<String, String> parmas = new HashMap<String, String>();
		NetParam param = new NetParam(this, "/welcomebaseapi/get_other_transaction",
				parmas, handler, 4);
		netConnect.addNet(param);
	}

	private void getSchoolInfo() {
		Map<String, String> parmas = new HashMap<String, String>();
		NetParam param = new NetParam(this, "/welcomebaseapi/get_school_campus_information",
				parmas, handler, 3);
		netConnect.addNet(param);
	}

	private void getInformation() {
		Map<String, String> parmas = new HashMap<String, String>();
		NetParam param = new NetParam(this, "/welcomebaseapi/get_auto_report_info",
				parmas, handler, 2);
		netConnect.addNet(param);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// First-use status is fetched again each time the screen returns, since it may change
		// after check-in steps.
		getIsFirst();
	}

	private void getIsFirst() {
		Map<String, String> parmas = new HashMap<String, String>();
		parmas.put("token", GlobalParams.getUserPassword());
		parmas.put("studentId", GlobalParams.getUserName());
		NetParam param = new NetParam(this, "/welcomebaseapi/get_student_is_first_use",
				parmas, handler, 1);
		netConnect.addNet(param);
	}

	private void setHandler() {
		handler = new BaseHandler(this) {
			@SuppressWarnings({ "deprecation", "unchecked" })
			@Override
			public void handleMsg(int msgType, String json) {
				CommonTool.showLog(msgType + json);
				closeProgress();
				try {
					switch (msgType) {
					case 1:
						JSONObject object = new JSONObject(json);
						// The report button stays disabled until this reply arrives, so it cannot
						// be used while isFirst is still unknown.
						report.setEnabled(true);
						// A missing isFirst key counts as 0, which opens the step list.
						isFirst = object.optInt("isFirst", 0);
						break;
					case 2:
						JSONObject object1 = new JSONObject(json);
						String content = object1.optString("content");
						webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
						break;
					case 3:
						ArrayList<IntroduceModel> list = (ArrayList<IntroduceModel>) JsonTool.paraseObject(json, new TypeToken<ArrayList<IntroduceModel>>() {
						}.getType());
						list1.addAll(list);
						break;
					case 4:
						ArrayList<IntroduceModel> list2 = (ArrayList<IntroduceModel>) JsonTool.paraseObject(json, new TypeToken<ArrayList<IntroduceModel>>() {
						}.getType());
						// The local list2 hides the field, so the field is reached through the
						// outer instance.
						WelcomeStudentActivity.this.list2.addAll(list2);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
	}

	public void back(View v) {
		finish();
	}

	private void initView() {
		report = (TextView) findViewById(R.id.report);
		myvolunteer = (TextView) findViewById(R.id.myvolunteer);
		// The label and whether the volunteer entry is shown depend on the running package name.
		if (StringTool.isNotNull(this.getPackageName())
                && "com.xn.evmenia".equals(this.getPackageName())) {
				myvolunteer.setText("我的辅导员");
		}
		if (StringTool.isNotNull(this.getPackageName())
                && "com.xnzf.evmenia".equals(this.getPackageName())) {
				myvolunteer.setVisibility(View.GONE);
			  	// The listener is removed as well as the view being hidden, so the hidden view
			  	// cannot open MyVolunteerActivity.
			  	myvolunteer.setOnClickListener(null);
		}else{
			  myvolunteer.setVisibility(View.VISIBLE);
			  myvolunteer.setOnClickListener(this);
		}
		mycode = (TextView) findViewById(R.id.mycode);
		report.setOnClickListener(this);
		mycode.setOnClickListener(this);
		report.setEnabled(false);
		webview = (WebView) findViewById(R.id.webview);
		// The service image's background is picked by package name; the same package checks decide
		// what onClick does for R.id.service.
		if (StringTool.isNotNull(this.getPackageName())
                && "com.xx.evmenia".equals(this.getPackageName())) {
			 ((ImageView)findViewById(R.id.service)).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_welcomemodule_infomation_kaitong));
		}else if (StringTool.isNotNull(this.getPackageName())
                && "com.rallelio.evmenia".equals(this.getPackageName())) {
			((ImageView)findViewById(R.id.service)).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_welcomemodule_infomation_yuyue));
		}else{
			((ImageView)findViewById(R.id.service)).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_welcomemodule_service));
		}
		initImageView();
	}

	private void initImageView() {
		// Registers this activity as click listener for every image in both id arrays.
		for (int i = 0; i < ids.length; i++) {
			((ImageView)findViewById(ids[i])).setOnClickListener(this);
		}
		for (int i = 0; i < ids2.length; i++) {
			((ImageView)findViewById(ids2[i])).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.report) {
			if (isFirst == 0) {
				startActivity(new Intent(this, WelcomeListActivity.class));
			} else {
				startActivity(new Intent(this, WelcomeMainActivity.class));
			}
		}else if (id == R.id.introduce || id == R.id.schoolmap || id == R.id.schoolinfo || id == R.id.waytoschool || id == R.id.schoollife) {
			openWebView1(id);
		}else if (id == R.id.report_info || id == R.id.transactionapplication) {
			openWebView2(id);
		}else if (id == R.id.myvolunteer) {
			startActivity(new Intent(this, MyVolunteerActivity.class));
		}else if (id == R.id.mycode) {
			// Shows a code dialog for the current user name.
			new CodeDialog(this, GlobalParams.getUserName(), R.style.dialog).show();
		}else if (id == R.id.service) {
            boolean xx = StringTool.isNotNull(this.getPackageName())
                    && "com.xx.evmenia".equals(this.getPackageName());//信息卡开通
            boolean cslg = StringTool.isNotNull(this.getPackageName())
                    && "com.rallelio.evmenia".equals(this.getPackageName());//信息卡预约
			if (xx) {
				startActivity(new Intent(this, SchoolInfomationCardActivity.class));
			}else if (cslg) {
                startActivity(new Intent(this, InfomationCardReservationActivity.class));
            } else {
				// The web fallback opens list2 index 2, so it does nothing if fewer than three
				// transactions have arrived.
				openWebView2(id);
			}
		}
	}

	private void openWebView2(int id) {
		// index stays 0 for an id not found in ids2. For example, service gives index 2; if list2
		// then holds two entries, the size check returns without opening anything.
		int index = 0;
		for (int i = 0; i < ids2.length; i++) {
			if (id == ids2[i]) {
				index = i;
				break;
			}
		}
		if (list2.size() <= index) {
			return;
		}
		String url = list2.get(index).navigationUrl;
		Intent intent = new Intent(this, WebViewActivity.class);
		// Transaction entries are titled by transactionName; campus entries in openWebView1 use
		// navigationName instead.
		intent.putExtra("title", list2.get(index).transactionName);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	private void openWebView1(int id) {
		int index = 0;
		for (int i = 0; i < ids.length; i++) {
			if (id == ids[i]) {
				index = i;
				break;
			}
		}
		// Also covers taps made before the campus reply has arrived, when list1 is still empty.
		if (list1.size() <= index) {
			return;
		}
		String url = list1.get(index).navigationUrl;
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", list1.get(index).navigationName);
		intent.putExtra("url", url);
		startActivity(intent);
	}

    /**
     * Row type read from both the campus and the transaction JSON lists. Campus rows use
     * navigationName and navigationUrl; transaction rows use transactionName and navigationUrl.
     */
    class IntroduceModel {
        public String navigationId;
        public String navigationName;
        public String navigationUrl;
        public String createUser;
        public String createTime;
        public String transactionName;
        public String transactionId;


    }
}
