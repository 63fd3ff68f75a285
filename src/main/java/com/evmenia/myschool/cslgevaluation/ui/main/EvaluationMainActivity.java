/*
 * Lets the user pick an evaluation role and then routes them to the matching evaluation screen. On
 * creation it requests the list of sub-role options (response code 101). When that list arrives,
 * it fills listBean and wires the spinners and the submit button. The selections set searchCode.
 * Submit sends searchCode to the role query (code 100). That response is saved into shared
 * preferences, and its type code decides which of three evaluation activities to open before this
 * one finishes. Both responses come back through the single BaseHandler built in initHandler.
 */
package com.evmenia.myschool.cslgevaluation.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaApplication;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.entity.EvaluationMainTypeBean;
import com.evmenia.myschool.cslgevaluation.response.entity.EvaluationUserRoleEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Title: EvaluationMainActivity.java
 * @Package com.evmenia.myschool.cslgevaluation.ui.main
 * @Description: 教评角色类型选择
 */
public class EvaluationMainActivity extends BaseActivity {

	private Spinner userTypeSpinner;
	private Spinner userChildTypeSpinner;
	private Button submitBtn;
	private ArrayAdapter<String> typeAdapter;
	private ArrayAdapter<String> childAdapter;
	
	private int retry = 1;
	/**
	 * Index 0 is the teacher path, which keeps searchCode at "01". Any other index shows the
	 * sub-role spinner.
	 */
	private String[] userTypeArray = {"教师", "管理员"};
	
	/**
	 * Holds the sub-roles from the 101 response, minus its first entry. The child spinner's
	 * positions index straight into this list.
	 */
	private ArrayList<EvaluationMainTypeBean> listBean = new ArrayList<EvaluationMainTypeBean>();
	
	/**
	 * The role code sent by queryUserRole. It starts as "01" and is changed only by the spinner
	 * listeners.
	 */
	private String searchCode = "01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cslgevaluation_activity_evaluation_main);
		initView();
		// The handler must exist before queryUserChildContent, because its NetParam is given the
		// handler field at that call.
		initHandler();
		queryUserChildContent();
	}

	private void initView(){
		TextView headTv = (TextView)findViewById(R.id.tv_common_title);
		headTv.setText("教学评价角色类型选择");
		userTypeSpinner = (Spinner)findViewById(R.id.user_type_spinner);
		userChildTypeSpinner = (Spinner)findViewById(R.id.user_child_type_spinner);
		userChildTypeSpinner.setVisibility(View.INVISIBLE);
		submitBtn = (Button)findViewById(R.id.btn_submit);
		
		typeAdapter = new ArrayAdapter<String>(EvaluationMainActivity.this, R.layout.cslgevaluation_layout_spinner_item, userTypeArray);
		userTypeSpinner.setAdapter(typeAdapter);
	}
	
	/**
	 * Runs only after the sub-role list has arrived, so the spinners and submit button do nothing
	 * before then. Attaching the first listener fires a selection for the current position, which
	 * resets searchCode to "01" at position 0.
	 */
	private void initData(){
		userTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(position == 0){
					searchCode = "01";
					userChildTypeSpinner.setVisibility(View.INVISIBLE);
				}else{
					userChildTypeSpinner.setVisibility(View.VISIBLE);
					// The child adapter is rebuilt from listBean each time the admin entry is
					// chosen. The new adapter selects position 0, which sets searchCode to the
					// first sub-role's code through the child listener.
					String[] listStr = new String[listBean.size()];
					for(int i=0; i<listBean.size(); i++){
						listStr[i] = listBean.get(i).name;
					}
					childAdapter = new ArrayAdapter<String>(EvaluationMainActivity.this, R.layout.cslgevaluation_layout_spinner_item, listStr);
					userChildTypeSpinner.setAdapter(childAdapter);
				}
			}			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
		
		userChildTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions match listBean because listStr was built from it in the same order.
				EvaluationMainTypeBean bean = listBean.get(position);
				searchCode = bean.code;
			}			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
		
		submitBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				queryUserRole();
			}
		});
	}
	
	private void initHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int what, String msg) {
				super.handleMsg(what, msg);
				switch (what) {
				case 100:
					try {
						// Any failure here, such as a missing teacher object or a parse error,
						// lands in the catch below and only prints the stack trace, with no toast.
						EvaluationUserRoleEntity entity = (EvaluationUserRoleEntity) JsonTool.paraseObject(msg, new TypeToken<EvaluationUserRoleEntity>() {}.getType());
						SharedPreferencesConfig.saveStringConfig(BaApplication.getInstance(), "teacherGH", entity.teacher.gh);
						SharedPreferencesConfig.saveStringConfig(BaApplication.getInstance(), "TEACHER_CDDW_ID", entity.teacher.SSDW_ID);
						SharedPreferencesConfig.saveStringConfig(BaApplication.getInstance(), "TEACHER_CDDW", entity.teacher.SSDW_ZWMC);
						SharedPreferencesConfig.saveStringConfig(BaApplication.getInstance(), "TEACHER_TYPE", entity.teacher.bodycode);
						SharedPreferencesConfig.saveStringConfig(BaApplication.getInstance(), "TEACHER_DM", entity.teacher.DM);
						
						// The type is read back from preferences just after being saved, so it
						// equals entity.teacher.bodycode. A null value makes the string switch
						// throw, which is caught below.
						String teacherType = SharedPreferencesConfig.getStringConfig(BaApplication.getInstance(), "TEACHER_TYPE");
						CommonTool.showLog("TEACHER_TYPE ---------------------- " + teacherType);
						boolean isSuccess = true;  
						// Codes 01, 06, 07 and 08 open the teacher screen, 02 and 03 the college
						// screen, and 04 and 05 the school screen. Each of these finishes this
						// activity; any other code shows the toast and stays here.
						switch (teacherType) {
						case "01":					
						case "06":
						case "07":
						case "08":
							startActivity(new Intent(EvaluationMainActivity.this, TeacherEvaluationActivity.class));
							finish();
							break;
						case "02":
						case "03":
							startActivity(new Intent(EvaluationMainActivity.this, CollegeEvaluationActivity.class));
							finish();
							break;
						case "04":
						case "05":
							startActivity(new Intent(EvaluationMainActivity.this, SchoolEvaluationActivity.class));
							finish();
							break;
						default:
							isSuccess = false;  
						    break;
						}
						if (!isSuccess) {
							UiTool.showToast(EvaluationMainActivity.this, "请选择正确的用户类型!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 101:
					CommonTool.showLog("detail ---------------------- " + msg);
					try {
						JSONObject obj = new JSONObject(msg);
						// The sub-role options are read from the "pjbody" array of the response.
						JSONArray list = obj.getJSONArray("pjbody");
						listBean = (ArrayList<EvaluationMainTypeBean>) JsonTool.paraseObject(list.toString(), new TypeToken<ArrayList<EvaluationMainTypeBean>>() {}.getType());
						CommonTool.showLog("listBean ---------------------- " + listBean.size());
						// On an empty list, remove(0) throws, which the catch absorbs, and
						// initData is then never called.
						listBean.remove(0);//去掉首个父条目
						initData();
					} catch (Exception e) {
						e.printStackTrace();
					}				
				}
			}
			@Override
			public void handleFirst() {
				super.handleFirst();
				// This closes the progress dialog that both query methods open with showProgress.
				closeProgress();
			}
		};
	}

	private void queryUserRole() {
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", GlobalParams.getUserPassword());
		//code类型：01:教师；02:院长；03:代理院长；04:校长；05:代理校长；06:辅导员；07:系主任；08:教研室主任；
		param.put("code", searchCode);
		// The what value 100 routes this response to the role-handling case in the handler.
		NetParam netParam = new NetParam(this, "/appraise/queryUserRole", param, handler, 100);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	
	private void queryUserChildContent() {
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", GlobalParams.getUserPassword());
		// The what value 101 routes this response to the case that fills listBean and calls
		// initData.
		NetParam netParam = new NetParam(this, "/appraise/queryPjbody", param, handler, 101);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
}
